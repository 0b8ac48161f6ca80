package com.google.a.b.b;

import java.lang.reflect.Array;

public final class b_2 {
    // Cells are stored by row: a[y][x].
    private final byte[][] a;
    private final int b;
    private final int c;

    public b_2(int width, int height) {
        // Creates height rows of width bytes, all zero, with the row index first.
        byte[][] cells = (byte[][])Array.newInstance(Byte.TYPE, new int[]{height, width});
        this.a = cells;
        this.b = width;
        this.c = height;
    }

    /**
     * Returns the height (row count), not the width.
     */
    public final int a() {
        return this.c;
    }

    public final int b() {
        return this.b;
    }

    public final byte a(int x, int y) {
        return this.a[y][x];
    }

    /**
     * Returns the backing array itself, so writes through it change this grid.
     */
    public final byte[][] c() {
        return this.a;
    }

    /**
     * Keeps only the low eight bits, so 257 is stored as 1.
     */
    public final void a(int x, int y, int value) {
        this.a[y][x] = (byte)value;
    }

    public final void a(int x, int y, boolean value) {
        this.a[y][x] = (byte)(value?1:0);
    }

    public final void a(byte value) {
        for(int row = 0; row < this.c; ++row) {
            for(int col = 0; col < this.b; ++col) {
                this.a[row][col] = value;
            }
        }

    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder(2 * this.b * this.c + 2);

        // Two characters per cell and one newline per row: a 2x1 grid holding 1 and 5 prints " 1
        // " then a newline.
        for(int row = 0; row < this.c; ++row) {
            for(int col = 0; col < this.b; ++col) {
                switch(this.a[row][col]) {
                    case 0:
                        builder.append(" 0");
                        continue;
                    case 1:
                        builder.append(" 1");
                        continue;
                    default:
                        builder.append("  ");
                }
            }

            builder.append('\n');
        }

        return builder.toString();
    }
}
