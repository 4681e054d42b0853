/*
 * The final place of the gdgp.Route test net. On init it registers two publishers: gdgp_jipc typed
 * test_string_msg, and gdgp_mqtt typed MQTT/basic. On run it publishes one string message on each
 * and returns 1. GDGPDispatchIT expects the first only over JIPC and the second only over MQTT.
 */
package PetriNets.gdgp.Route;

import org.SymeTix.valneNix.dispatch.EventsManager;
import org.SymeTix.valneNix.dispatch_LB.LB_Place;
import org.SymeTix.valneNix.messages.FieldDataTypes;
import org.SymeTix.valneNix.messages.Message;
import org.SymeTix.valneNix.time.eventsManager.TimersManager;
import org.SymeTix.valneNix.time.eventsManager.WeeklyTimersManager;

/** P1, the final place, publishes a JIPC-only and an MQTT-only message, as the editor's commands do. */
public class P1 extends LB_Place {
	public void initTextEdit(Object window, EventsManager heventsHandler, TimersManager htimersHandler, WeeklyTimersManager hweeklyTimersHandler, long petriNetId) {
		eventsHandler.registerPublisher(new String("gdgp_jipc"), new String("test_string_msg"), petriNetId);
		eventsHandler.registerPublisher(new String("gdgp_mqtt"), new String("MQTT/basic"), petriNetId);
	}

	public int runTextEdit() {
		Message jipc = new Message(null, "ValneNix_Dispatch", "ValneNix");
		jipc.addField("data", FieldDataTypes.STRING_T, "to JIPC");
		eventsHandler.publish_command("gdgp_jipc", "test_string_msg", jipc, "ALL", "ALL");
		Message mqtt = new Message(null, "ValneNix_Dispatch", "ValneNix");
		// The field is named message for MQTT/basic, where test_string_msg used data;
		// GDGPDispatchIT reads data on the JIPC side and the raw payload on the MQTT side.
		mqtt.addField("message", FieldDataTypes.STRING_T, "to MQTT");
		eventsHandler.publish_command("gdgp_mqtt", "MQTT/basic", mqtt, "ALL", "ALL");
		return 1;
	}
}
