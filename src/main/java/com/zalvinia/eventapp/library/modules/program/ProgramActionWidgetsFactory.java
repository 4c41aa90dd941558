/*
 * Turns an action string into the widget that presents that action.
 */
package com.zalvinia.eventapp.library.modules.program;

public abstract class ProgramActionWidgetsFactory {


    public abstract ProgramActionWidget createProgramActionWidget(String action);


}
