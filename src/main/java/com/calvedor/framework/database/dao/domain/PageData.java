/*
 * Holds one page of a paged query: the rows themselves, the page number and size, the first and
 * last row numbers, and flags for the first and last page. It only stores what the setters are
 * given. Nothing here checks that the numbers agree with each other or with the list.
 */
package com.calvedor.framework.database.dao.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 分页查询得到的一页数据
 *
 */
public class PageData implements Serializable {

    private static final long serialVersionUID = -1390311588790505006L;

    /** 是否为第一页 */
    private boolean firstPage;

    /** 是否为最后一页 */
    private boolean lastPage;

    /** 页码 */
    private int pageNum;

    /** 页面大小 */
    private int pageSize;

    /** 本页数据 */
    private List pageData;

    /** 本页第一行的行号 */
    private int firstRowNum;

    /** 本页最后一行的行号 */
    private int lastRowNum;

    public boolean isFirstPage() {
        return firstPage;
    }

    public void setFirstPage(boolean firstPage) {
        this.firstPage = firstPage;
    }

    public boolean isLastPage() {
        return lastPage;
    }

    public void setLastPage(boolean lastPage) {
        this.lastPage = lastPage;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * The element type is raw and depends on whoever fills it. DAOHelperTest reads beans or maps
     * from it and expects its size to equal lastRowNum - firstRowNum + 1, with both row numbers 0
     * for an empty page.
     */
    public List getPageData() {
        return pageData;
    }

    public void setPageData(List pageData) {
        this.pageData = pageData;
    }

    public int getFirstRowNum() {
        return firstRowNum;
    }

    public void setFirstRowNum(int firstRowNum) {
        this.firstRowNum = firstRowNum;
    }

    public int getLastRowNum() {
        return lastRowNum;
    }

    public void setLastRowNum(int lastRowNum) {
        this.lastRowNum = lastRowNum;
    }
}
