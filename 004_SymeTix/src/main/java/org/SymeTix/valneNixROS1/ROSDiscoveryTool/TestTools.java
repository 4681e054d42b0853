/*
 * Runs a console check that prints sample text, splits one field line, then lists the messages
 * found under a modules directory and prints each one's fields.
 */
package org.SymeTix.valneNixROS1.ROSDiscoveryTool;

import java.util.ArrayList;

public class TestTools
{
    public static void main (String[]args)
    {
        System.out.printf("Hello and welcome!");

        for (int i = 1; i <= 5; i++) {
            System.out.println("i = " + i);
        }
        String s = " uint32 seq";
        // trim removes the leading space, so tok[0] is "uint32" and tok[1] is "seq".
        String[] tok = s.trim().split(" ");
        System.out.println("#"+tok[0]+"#"+tok[1]);

        System.out.println(s);
        System.out.printf("Hello and welcome!");

        RosMsgList rosmsgList;
        // Let's play with the RosMsg
        rosmsgList = new RosMsgList();
        // The first program argument, if given, replaces the default directory.
        ArrayList<String> messages = rosmsgList.getMsgList(args.length > 0 ? args[0] : "/home/user/workspace/resources/modules");

        System.out.println("\n\nOutput = \n");
        for (String msg : messages) {
            System.out.println("\n\nFields of " + msg);
            // Slashes become dots before the lookup, so "pkg/Msg" is passed as "pkg.Msg".
            ArrayList<String> fields = rosmsgList.getMsgFields(msg.replace("/","."));
            for (String field : fields) {
                System.out.println(field);
            }
        }
    }

}
