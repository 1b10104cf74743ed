package com.selrilio.ts2020.Interfaces;

import com.selrilio.ts2020.PojoClasses.ScholerShipPojo;

/**
 * Callback for an apply action on a scholarship item; receives the item and an action.
 */
public interface OnScholarshipApplyClick {

    void onClick(ScholerShipPojo scholerShipPojo, String action);
}
