package com.quanotra.skuser.citypicker.model;

import java.io.Serializable;

/**
 * One entry of the picker list: ChooseXqActivity fills it with an estate's id, name and first
 * letter (the pinyin initial the list is sorted and searched by). Passed on as the "xq" extra.
 */
public class City implements Serializable {
    private String id;
    private String name;
    private String pinyin;

    public City(String id, String name, String pinyin) {
        this.id = id;
        this.name = name;
        this.pinyin = pinyin;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }
}
