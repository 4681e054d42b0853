/*
 * Manual checks that build editor commands and events with fixed arguments, call readDataGui(null)
 * on each and print the run or evaluate code they generate. Only testTimer is called from main,
 * which then ends the JVM with System.exit(0).
 */
package org.SymeTix.valneNix.guiGraphEditor;

import org.SymeTix.valneNix.guiPetriNet.TimerPN;

public class TestGuiGraphic {

    public void testSetValCommand() {
        // Only the variable's name is passed on to the command; the object itself is not used
        // again.
        GVariable var = new GVariable("public", "static", "float", "myVar", "10", false);
        CmdSetVariable cmd = new CmdSetVariable("P0", "Set_Variable", var.name, "C0", null);

        cmd.readDataGui(null);
        System.out.println("RUN = " + cmd.generateRunCode("", ""));
    }

    public void testEvaluateVariableEvent() {
        GVariable var = new GVariable("public", "static", "float", "myVar", "10", false);
        EventEvaluateVariable cmd = new EventEvaluateVariable("P0", "Evaluate_Timer", var.name, "E0", null);

        cmd.readDataGui(null);
        System.out.println("RUN = " + cmd.generateRunCode("", ""));
    }

    public void testEvaluateEndPN() {

        EventEvaluateEndPN event = new EventEvaluateEndPN("P0", "Evaluate_EndPN", "petriNetName", "E0", null, null);

        event.readDataGui(null);
        System.out.println("EVALUATE = " + event.generateEvaluateCode("", ""));

    }

    public void testTimer() {
        // The timer is only used for its name, which is handed to the evaluate event below.
        TimerPN t = new TimerPN("timer1");
        CmdSetTimer cmd = new CmdSetTimer("P0", "Set_Timer", "timer1", "C0");

        cmd.readDataGui(null);
        System.out.println("RUN = " + cmd.generateRunCode("", ""));

        cmd.readDataGui(null);

        EventEvaluateTimer cmd2 = new EventEvaluateTimer("P0", "Evaluate_Timer", t.name, "E0");

        cmd2.readDataGui(null);
        System.out.println("EVALUATE = " + cmd2.generateEvaluateCode("", ""));
    }


    public static void main(String[] args) {
        TestGuiGraphic testguigraphic = new TestGuiGraphic();
        testguigraphic.testTimer();
        // System.exit ends the process even if the tested classes left other threads running.
        System.exit(0);
    }
}
