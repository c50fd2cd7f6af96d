/*
 * Groups the content for a page: a single top and foot Adv, lists of top and foot Adv entries, and
 * a middle list of Recommend entries. Each is set and returned by reference, with no copying.
 */
package com.quanotra.skuser.entity;

import java.util.List;

public class HomeAdv {
    private Adv top;
    private Adv foot;

    public Adv getTop() {
        return top;
    }

    public void setTop(Adv top) {
        this.top = top;
    }

    public Adv getFoot() {
        return foot;
    }

    public void setFoot(Adv foot) {
        this.foot = foot;
    }

    private List<Adv> topList;
    private List<Recommend> middleList;
    private List<Adv> footList;

    public List<Adv> getTopList() {
        return topList;
    }

    public void setTopList(List<Adv> topList) {
        this.topList = topList;
    }

    public List<Recommend> getMiddleList() {
        return middleList;
    }

    public void setMiddleList(List<Recommend> middleList) {
        this.middleList = middleList;
    }

    public List<Adv> getFootList() {
        return footList;
    }

    public void setFootList(List<Adv> footList) {
        this.footList = footList;
    }


    /**
     * middleList is left out of this text, so printing the object shows no middle entries even
     * when some are set.
     */
    @Override
    public String toString() {
        return "HomeAdv{" +
                "top=" + top +
                ", foot=" + foot +
                ", topList=" + topList +
                ", footList=" + footList +
                '}';
    }
}
