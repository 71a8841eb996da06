/*
 * A tree of regions: provinces, each holding its cities, and each level named by an int uid and a
 * name. Every level is Serializable, so the whole tree can go into an Intent or Bundle as one
 * extra.
 */
package com.weltatra.yizhiliao.entity;

import java.io.Serializable;
import java.util.List;

public class Countries implements Serializable {
    private List<Province> provinces;

    public List<Province> getProvinces() {
        return this.provinces;
    }

    public static class Province implements Serializable {
        private int uid;
        private String name;
        private List<City> cities;

        public int getUid() {
            return this.uid;
        }

        public String getName() {
            return this.name;
        }

        public List<City> getCities() {
            return this.cities;
        }
    }

    public static class City implements Serializable {
        private int uid;
        private String name;

        public int getUid() {
            return this.uid;
        }

        public String getName() {
            return this.name;
        }
    }
}
