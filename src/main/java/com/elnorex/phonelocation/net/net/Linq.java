/*
 * Maps a list and joins it into one string. map builds a new list at once, so the function runs
 * once for each element, in order. Example: of([1, 2]).map(x -> x * 2).join(",") gives "2,4".
 */
package com.elnorex.phonelocation.net.net;

import java.util.ArrayList;
import java.util.List;

/**
 * A small list pipeline: of(list).map(f).join(separator). A null list is empty.
 */
public class Linq<T> {
    private final List<T> list;

    private Linq(List<T> list) {
        // A null list is treated as empty, so map and join never throw on it.
        this.list = list == null ? new ArrayList<T>() : list;
    }

    public static <T> Linq<T> of(List<T> list) {
        return new Linq<>(list);
    }

    public <R> Linq<R> map(Function<T, R> function) {
        List<R> result = new ArrayList<>();
        for (T t : list) {
            result.add(function.apply(t));
        }
        return new Linq<>(result);
    }

    public String join(String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                sb.append(separator);
            }
            // Uses StringBuilder.append, so a null element comes out as "null". An empty list
            // gives "".
            sb.append(list.get(i));
        }
        return sb.toString();
    }

    public interface Function<T, R> {
        R apply(T t);
    }
}
