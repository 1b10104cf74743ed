package com.selrilio.ts2020.WebService;

/**
 * Tags a WebRequest call, so a listener serving several calls can tell the replies apart.
 */
public enum WebCallType {
    ADD_NEW_ADDRESS,
    QUESTION_PAPER,
    GET_NEW_ADDRESS,
    LOAD_SCHOLARSHIPS,
    COURSE_LIST
}
