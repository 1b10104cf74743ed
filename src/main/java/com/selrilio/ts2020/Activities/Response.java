package com.selrilio.ts2020.Activities;

import java.util.ArrayList;

/**
 * Holder for a paged list reply: result, page number, limit, total count, icon URL prefix and
 * rows. pageno and limit are strings, while total_record is an int.
 */
class Response {
private String result;
private String pageno;
private int total_record;
private String limit;
private String icon_prefix_url;
private ArrayList<ExamResult> data;

public String getResult() {
return result;
}

public void setResult(String result) {
this.result = result;
}

public String getPageno() {
return pageno;
}

public void setPageno(String pageno) {
this.pageno = pageno;
}

public int getTotalRecord() {
return total_record;
}

public void setTotalRecord(int total_record) {
this.total_record = total_record;
}

public String getLimit() {
return limit;
}

public void setLimit(String limit) {
this.limit = limit;
}

public String getIconPrefixUrl() {
return icon_prefix_url;
}

public void setIconPrefixUrl(String icon_prefix_url) {
this.icon_prefix_url = icon_prefix_url;
}

public ArrayList<ExamResult> getData() {
return data;
}

public void setData(ArrayList<ExamResult> data) {
this.data = data;
}

}
