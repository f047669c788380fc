/*
 * Stand-in for the customer-service SDK's evaluation settings of a session (not served by any
 * registry): the options f(), each a name and a score b().
 */
package com.qiyukf.unicorn.e.a.c;

import java.util.List;

public class b {
    public static class a {
        private final String name;
        private final int score;

        public a(String name, int score) {
            this.name = name;
            this.score = score;
        }

        public String getName() {
            return name;
        }

        public int b() {
            return score;
        }
    }

    private final List<a> options;

    public b(List<a> options) {
        this.options = options;
    }

    public List<a> f() {
        return options;
    }
}
