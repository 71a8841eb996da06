/*
 * Describes a turntable game with a name, icon, value, gsid and a list of CommoditiesBean entries.
 * Each bean carries its own gid, gsid, icon, name, value, description, game type and sort. Both
 * classes are plain mutable holders, and nothing here links a bean's gsid to the outer gsid or
 * orders the list by sort.
 */
package com.weltatra.yizhiliao.entity;

import java.util.List;

public class Turntable {

    /**
     * null until setCommodities is called, so callers that iterate the list must handle the unset
     * case.
     */
    private List<CommoditiesBean> commodities;
    private String gameIcon;
    private String gameName;
    private int gameValue;
    private int gsid;
    /**
     * Returns the stored list itself, not a copy, so adding to or removing from the result changes
     * this Turntable's contents.
     */
    public List<CommoditiesBean> getCommodities() {
        return this.commodities;
    }

    public String getGameIcon() {
        return this.gameIcon;
    }

    public String getGameName() {
        return this.gameName;
    }

    public int getGameValue() {
        return this.gameValue;
    }

    public int getGsid() {
        return this.gsid;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up
     * here.
     */
    public void setCommodities(List<CommoditiesBean> commodities) {
        this.commodities = commodities;
    }

    public void setGameIcon(String gameIcon) {
        this.gameIcon = gameIcon;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setGameValue(int gameValue) {
        this.gameValue = gameValue;
    }

    public void setGsid(int gsid) {
        this.gsid = gsid;
    }

    /**
     * A static nested class, so beans can be created and held without a Turntable instance.
     */
    public static class CommoditiesBean {
        private String description;
        private int gameType;
        private int gid;
        /**
         * A separate copy of a gsid value. Setting the outer Turntable's gsid does not update it.
         */
        private int gsid;
        private String icon;
        private String name;
        /**
         * Only stored here. Neither class sorts the commodities by this value.
         */
        private int sort;
        private int value;
        public String getDescription() {
            return this.description;
        }

        public int getGameType() {
            return this.gameType;
        }

        public int getGid() {
            return this.gid;
        }

        public int getGsid() {
            return this.gsid;
        }

        public String getIcon() {
            return this.icon;
        }

        public String getName() {
            return this.name;
        }

        public int getSort() {
            return this.sort;
        }

        public int getValue() {
            return this.value;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setGameType(int gameType) {
            this.gameType = gameType;
        }

        public void setGid(int gid) {
            this.gid = gid;
        }

        public void setGsid(int gsid) {
            this.gsid = gsid;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setValue(int value) {
            this.value = value;
        }
        /**
         * Lists fields in a different order from their declaration, gid first and sort last. A
         * bean with gid=3 and name null prints CommoditiesBean{gid=3, ..., name='null', ...}.
         */
        @Override
        public String toString() {
            return "CommoditiesBean{" +
                    "gid=" + gid +
                    ", gsid=" + gsid +
                    ", icon='" + icon + '\'' +
                    ", name='" + name + '\'' +
                    ", value=" + value +
                    ", description='" + description + '\'' +
                    ", gameType=" + gameType +
                    ", sort=" + sort +
                    '}';
        }
    }
}
