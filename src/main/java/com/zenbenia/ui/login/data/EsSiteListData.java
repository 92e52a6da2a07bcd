/*
 * Turns a list of trading companies into parallel lists sorted by the uppercase pinyin of each
 * company name, grouped by initial letter. The constructor wraps each company in a SiteInfo so its
 * pinyin is computed once, sorts those wrappers, then fills the company, display-name and
 * first-letter lists at matching indexes, plus a map from each letter to where its group starts.
 * Everything is built in the constructor and only read back through the getters.
 */
package com.zenbenia.ui.login.data;

import com.zenbenia.data.trade.bean.CloudTradeCompany;
import com.github.promeg.pinyinhelper.Pinyin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EsSiteListData {
    private Map<String, Integer> mEndIndexMap;
    private List<String> mSiteNameList;
    private List<String> mFirstCharList;
    private List<CloudTradeCompany> mCloudTradeCompanies;
    private Map<String, Integer> mFirstIndexMap;

    public EsSiteListData(List<CloudTradeCompany> cloudTradeCompanies) {
        ArrayList<SiteInfo> siteInfos = new ArrayList<>();
        for (int i = 0; i < cloudTradeCompanies.size(); i++) {
            SiteInfo siteInfo = new SiteInfo(cloudTradeCompanies.get(i));
            siteInfos.add(siteInfo);
        }

        // Sorting by the full pinyin string keeps companies with the same initial next to each
        // other, which the letter map below depends on.
        Collections.sort(siteInfos, new Comparator<SiteInfo>() {
            @Override
            public int compare(SiteInfo o1, SiteInfo o2) {
                return o1.getPinyin().compareTo(o2.getPinyin());
            }
        });

        String tempFirstChar = "";
        // With an empty input the collections are never created, so every getter then returns null
        // rather than an empty list.
        if (siteInfos.size() > 0) {
            mCloudTradeCompanies = new ArrayList<>();
            mSiteNameList = new ArrayList<>();
            mFirstCharList = new ArrayList<>();
            mEndIndexMap = new HashMap<>();
        }

        for (int i = 0; i < siteInfos.size(); i++) {
            mCloudTradeCompanies.add(siteInfos.get(i).getmCloudCompany());
            mSiteNameList.add(siteInfos.get(i).getmCloudCompany().getCompanyName() + " "
                    + siteInfos.get(i).getmCloudCompany().getAddrTypeName());
            String firstChar = siteInfos.get(i).getFirstChar();
            mFirstCharList.add(firstChar);
            // Records only the first index of each new letter: sorted first letters A, A, B give
            // {A=0, B=2}. Because tempFirstChar starts as "", names whose pinyin is empty never
            // get a map entry.
            if (!tempFirstChar.equals(firstChar)) {
                mEndIndexMap.put(firstChar, i);
                tempFirstChar = firstChar;
            }
        }
    }
    
    public List<CloudTradeCompany> getCloudTradeCompanies() {
        return mCloudTradeCompanies;
    }

    public List<String> getSiteNameList() {
        return mSiteNameList;
    }

    public List<String> getFirstCharList() {
        return mFirstCharList;
    }

    public Map<String, Integer> getEndIndexMap() {
        return mEndIndexMap;
    }

    public class SiteInfo {
        private String mSitePinyin;
        private CloudTradeCompany mCloudCompany;

        public SiteInfo(CloudTradeCompany cloudCompany) {
            mCloudCompany = cloudCompany;
            mSitePinyin = Pinyin.toPinyin(cloudCompany.getCompanyName(), " ").toUpperCase();
        }

        public CloudTradeCompany getmCloudCompany() {
            return mCloudCompany;
        }

        public String getPinyin() {
            return mSitePinyin;
        }

        public String getFirstChar() {
            if (mSitePinyin.length() < 1) {
                return "";
            }
            return mSitePinyin.charAt(0) + "";
        }
    }
}
