/*
 * A home-grid entry made of an icon resource id and a name, with value equality over both.
 */
package com.quanotra.skuser.entity;

import java.util.Objects;

/**
 * 首页九宫格的一项：图标资源和名称。名称和图标相同的两项相等（去重用）。
 */
public class Apply {
    private int img;
    private String name;

    public Apply(int img, String name) {
        this.img = img;
        this.name = name;
    }

    public int getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    /**
     * The name is compared null-safely, so two entries with the same icon and null names are
     * equal. instanceof also accepts subclasses.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Apply)) return false;
        Apply apply = (Apply) o;
        return img == apply.img && Objects.equals(name, apply.name);
    }

    /**
     * Hashes the same two fields that equals compares, so equal entries land together in a HashSet
     * or HashMap.
     */
    @Override
    public int hashCode() {
        return Objects.hash(img, name);
    }
}
