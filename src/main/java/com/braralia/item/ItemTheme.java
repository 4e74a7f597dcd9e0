/*
 * Theme with an id and two int colours; ThemeListener delivers lists of these.
 */
package com.braralia.item;

public class ItemTheme {

    private String id;
    private int firstColor, secondColor;

    public ItemTheme(String id, int firstColor, int secondColor) {
        this.id = id;
        this.firstColor = firstColor;
        this.secondColor = secondColor;
    }

    public int getFirstColor() {
        return firstColor;
    }

    public int getSecondColor() {
        return secondColor;
    }
}
