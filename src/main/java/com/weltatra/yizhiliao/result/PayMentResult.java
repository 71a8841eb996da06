package com.weltatra.yizhiliao.result;

import com.weltatra.yizhiliao.model.Countrys;

import java.util.List;

/**
 * commodities holds the countries with their payment channels; offlineChannels the ones paid on a web page.
 */
public class PayMentResult extends BaseResult {
    private DataBean data;

    public DataBean getData() {
        return this.data;
    }

    public static class DataBean {
        private List<Countrys> commodities;
        private List<Countrys> offlineChannels;

        public List<Countrys> getCommodities() {
            return this.commodities;
        }

        public List<Countrys> getOfflineChannels() {
            return this.offlineChannels;
        }
    }
}
