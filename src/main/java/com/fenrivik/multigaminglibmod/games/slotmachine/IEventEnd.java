package com.fenrivik.multigaminglibmod.games.slotmachine;

public interface IEventEnd {
    void eventEnd(int EndValue, int Action);
}
