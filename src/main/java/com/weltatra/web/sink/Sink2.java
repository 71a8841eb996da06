/*
 * Declares abstract writes for a single value, a list, a string and varargs elements, plus flush.
 */
package com.weltatra.web.sink;

import java.util.List;

public abstract class Sink2 {

    public abstract <T> void write(T list);

    public abstract <T> void writeList(List<T> list);

    public abstract void writeString(String value);

    public abstract void writeAll(Object... elements);

    public abstract void flush();

}
