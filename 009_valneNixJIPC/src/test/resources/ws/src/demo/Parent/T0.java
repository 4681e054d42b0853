/*
 * Builds a command asking the dispatcher to run the net demo.Mission with its variable delay set
 * to "1000". It also stores under C0 the run id it chose, which T1 of this net later matches
 * against the end event.
 */
package PetriNets.demo.Parent;

import java.util.Hashtable;

import org.SymeTix.valneNix.dispatch_LB.LB_Transition;
import org.SymeTix.valneNix.messages.FieldDataTypes;
import org.SymeTix.valneNix.messages.Message;
import org.SymeTix.valneNix.messages.MessageField;

/** T0 runs the net demo.Mission (delay 1000), as the editor's run net command does. */
public class T0 extends LB_Transition {
	public int runTextEdit() {
		Message tmp0 = new Message(null, "ValneNix_Dispatch", "ValneNix");
		tmp0.addField("nombreRutaRdP", FieldDataTypes.STRING_T, "demo.Mission");
		// The cast binds before %, so the id is 5000 plus this net's id modulo 1000; petriNetId
		// 12345 gives 5000 + 345 = 5345.
		int id = 5000 + (int) petriNetId % 1000;
		tmp0.addField("idRdP", FieldDataTypes.INT_T, Integer.valueOf(id));
		// The id is stored before publishing, so it is already there when the end event of this
		// run arrives.
		globals.FiredPetriNetIds.put("C0", Integer.valueOf(id));
		Hashtable<String, MessageField> var = new Hashtable<String, MessageField>();
		var.put("var_name", new MessageField(FieldDataTypes.STRING_T, "delay"));
		var.put("var_data", new MessageField(FieldDataTypes.STRING_T, "1000"));
		// var_number gives the count of entries in vars, here one, each a CLASS_T field holding a
		// table of var_name and var_data.
		tmp0.addField("var_number", FieldDataTypes.INT_T, Integer.valueOf(1));
		tmp0.addField("vars", FieldDataTypes.ARRAY_T, FieldDataTypes.CLASS_T, new MessageField[] { new MessageField(FieldDataTypes.CLASS_T, var) });
		tmp0.addField("ejecucionSerieParalelo", FieldDataTypes.STRING_T, "p");
		tmp0.addField("priority", FieldDataTypes.INT_T, Integer.valueOf(globals.priority));
		tmp0.addField("owner", FieldDataTypes.STRING_T, globals.owner + "_" + globals.idRdP);
		tmp0.addField("timestamp", FieldDataTypes.DOUBLE_T, Double.valueOf(System.currentTimeMillis()));
		tmp0.addField("host", FieldDataTypes.STRING_T, globals.hostName);
		eventsHandler.publish_command("valneNix_dispatch_run_PN", "valnenix/valneNix_dispatch_run_PN", tmp0, "ValneNix_Dispatch", "ValneNix");
		return 1;
	}
}
