/*
 * Holds an integer colour with a checked flag, and equality compares the colour alone.
 */
package com.fenrivik.allnepalifmradionews.Color_Pik;

public class ColorPal {

    public int color;
    public boolean check;

    public ColorPal(int color, boolean check){
        this.color = color;
        this.check = check;
    }

    @Override
    public boolean equals(Object obj) {
        // The check flag is ignored, so ColorPal(5, true) equals ColorPal(5, false), and list
        // lookups such as indexOf match on colour.
        return obj instanceof ColorPal && ((ColorPal) obj).color == this.color;
    }

    public int getColor() {
        return color;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
