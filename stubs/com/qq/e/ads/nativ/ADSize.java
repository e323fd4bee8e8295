// Stand-in for the outside ad SDK's ad size (not its code), written so the project runs
// under Robolectric.
package com.qq.e.ads.nativ;

/**
 * Width and height in dp. -1 means full width, -2 means automatic height.
 */
public class ADSize {

    private final int width;
    private final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
