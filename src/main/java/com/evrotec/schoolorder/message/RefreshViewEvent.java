/*
 * Carries no data; only its type tells it apart from other events.
 */
package com.evrotec.schoolorder.message;

public class RefreshViewEvent {
    public RefreshViewEvent(){}
}
