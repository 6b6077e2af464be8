/*
 * Content categories whose constants carry Chinese names and an int value. getNames returns those
 * names in declaration order, and fromIndex looks a constant up by position.
 */
package com.cyvalio.sdk.core.types;

public enum ContentCategory {
    新闻(0),
    教育(1),
    体育(2),
    娱乐(3);


    public final int content;

    ContentCategory(int content) {
        this.content = content;
    }

    public static ContentCategory[] getAll() {
        return new ContentCategory[]{新闻, 教育, 体育, 娱乐};
    }

    public static String[] getNames() {
        ContentCategory[] values = values();
        String[] names = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            names[i] = values[i].name();
        }
        return names;
    }

    public static int count() {
        return values().length;
    }

    public int getValue() {
        return content;
    }

    /**
     * Indexes by ordinal, not by the content field; the two agree only while the contents stay 0
     * to 3 in declaration order. An index outside 0 to count()-1 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static ContentCategory fromIndex(int index) {
        return values()[index];
    }
}
