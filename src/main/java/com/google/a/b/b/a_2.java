package com.google.a.b.b;

final class a_2 {
    private final byte[] a;
    private final byte[] b;

    /**
     * Keeps both array references as given; no copy is made.
     */
    a_2(byte[] first, byte[] second) {
        this.a = first;
        this.b = second;
    }

    public final byte[] a() {
        return this.a;
    }

    public final byte[] b() {
        return this.b;
    }
}
