/*
 * A mutable generic pair of two values of independent types, read and replaced through getObj1,
 * getObj2 and their setters; with no equals or hashCode override, pairs compare by identity.
 */
package com.nd.rmpersonal.alarm.model;

public class ObjectPair<Obj1, Obj2> {

    private Obj1 first;
    private Obj2 second;

    public ObjectPair(Obj1 o1, Obj2 o2) {
        first = o1;
        second = o2;
    }

    public Obj1 getObj1() {
        return first;
    }

    public void setObj1(Obj1 o1) {
        this.first = o1;
    }

    public Obj2 getObj2() {
        return second;
    }

    public void setObj2(Obj2 o2) {
        second = o2;
    }

    @Override
    public String toString() {
        return "CombinationObj{" +
                "mObj1=" + first +
                ", mObj2=" + second +
                '}';
    }
}
