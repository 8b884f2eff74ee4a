/*
 * Help-center data: one category name and its articles, each a nested ListBean with an id and a
 * title, matching the nested JSON.
 */
package com.raldalin.jdbusiness.bean;

import java.util.List;

/**
 * A help category with its articles.
 */
public class QuesTionBean {
    private String TypeName;
    /**
     * Starts null; only setList fills it.
     */
    private List<ListBean> list;

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String TypeName) {
        this.TypeName = TypeName;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Static, so a JSON parser can create it without an instance of the outer class.
     */
    public static class ListBean {
        private String Id;
        private String NewsTitle;

        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public String getNewsTitle() {
            return NewsTitle;
        }

        public void setNewsTitle(String NewsTitle) {
            this.NewsTitle = NewsTitle;
        }
    }
}
