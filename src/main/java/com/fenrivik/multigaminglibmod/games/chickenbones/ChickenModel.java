/*
 * Holds one grid tile: the drawable resource id drawn for it and a string tag, which the activity
 * sets to CHICKEN or BONE and compares when the tile is tapped.
 */
package com.fenrivik.multigaminglibmod.games.chickenbones;

public class ChickenModel {
    int logoimage;
    String assignedvalue;

    public ChickenModel(int logoimage, String assignedvalue) {
        this.logoimage = logoimage;
        this.assignedvalue = assignedvalue;
    }


    public int getLogoimage() {
        return logoimage;
    }

    public void setLogoimage(int logoimage) {
        this.logoimage = logoimage;
    }

    public String getAssignedvalue() {
        return assignedvalue;
    }

    public void setAssignedvalue(String assignedvalue) {
        this.assignedvalue = assignedvalue;
    }
}
