package org.SymeTix.valneNix.dispatch;

import java.util.Arrays;

import org.SymeTix.valneNix.global.Constants;
import org.SymeTix.valneNix.global.Debug;

public class PublisherRegistration implements Constants {

	protected static final int MAX_PNS_EVENT = 20;

	// name of the publisher in the communication module
	protected String name;

	// name of the service as defined in the communication media
	protected String topicName;
	protected String msgName;

	// cantidad de redes que se han inscritas
	protected int PNsSubscribed=0;

	// ids of the PNs registered to this publisher
	protected long[] petriNets = new long[MAX_PNS_EVENT];

	private PetriNetsManager PNManager;

	protected PublisherRegistration(PetriNetsManager pnM, String srvName, String messageName) {
		PNManager = pnM;
		topicName = srvName;
		msgName = messageName;
		name = srvName;
	}

	protected int isRegistered(long idPN) {
		// See if PN is already subscribed
		for (int i = 0; i < PNsSubscribed; i++)
			if (idPN == petriNets[i]) {
				// already subscribed
				return i;
			}
		return -1;
	}

	protected int subscribe(long idPN) {

		// See if PN is already subscribed
		if (isRegistered(idPN) == -1) {
			// If not we add it
			if (PNsSubscribed == petriNets.length)
				petriNets = Arrays.copyOf(petriNets, petriNets.length * 2);
			petriNets[PNsSubscribed] = idPN;
			PNsSubscribed++;

			// If first PN in the list, do the actual subscribe
			if (PNsSubscribed == 1){
				// 17: register publisher task
				PNManager.pendingTasks.addTask(JREGISTER_PUBLISHER, topicName,msgName, null,null, 1,null,null);
				Debug.print("Register Publisher: Name "+topicName);
			}
		}
		return PNsSubscribed;
	}

	protected int unSubscribe(long idPN) {
		int pos;

		// stop Publisher when no more PN subscribed
		pos = isRegistered(idPN);
		if (pos != -1) {
			// move last PN to the empty position
			petriNets[pos] = petriNets[PNsSubscribed - 1];
			// move up the pointer
			PNsSubscribed--;
			// if last PN then we cancel Publisher
			if (PNsSubscribed == 0) {
				// 18: cancel publisher task
				PNManager.pendingTasks.addTask(JCANCEL_PUBLISHER, topicName, msgName, null,null, 1,null,null);
				Debug.print("Cancel Publisher: Name "+topicName);
			}
		}
		return PNsSubscribed;
	}
}
