/*
 * Package-private holder of two ints that the constructor sets once and the getters read.
 */
package com.quadedor.log;

class IntPair {
    private int first;
    private int second;

    IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }

    int getFirst() {
        return first;
    }

    int getSecond() {
        return second;
    }
}
