/*
 * Pairs a day decorator with the facade that collects its styling, and is built only within this
 * package.
 */
package com.library.acalendar.core;

public class DayFormatter {

    public final DayViewDecorator decorator;
    public final DayFacade facade;

    DayFormatter(DayViewDecorator decorator, DayFacade facade) {
        this.decorator = decorator;
        this.facade = facade;
    }
}
