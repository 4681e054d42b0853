package org.SymeTix.JIPC.jcentral;

import java.net.Socket;
import java.util.Vector;

import org.SymeTix.JIPC.jipcSockets.JCentralClientHandler;

public final class User{
	long refreshment;	//last time user was referenced
	long timeout = 1000;	//disconnect after one second inactive
	//TODO  ensure to remove all user suscriptions and publications after timeout
	
	public final String name;
	public final String type;
	final int groupIdentifier;
	public final int identifier; 	
	final Vector<Service> services;
	public final NoticesBlockingList notices;
	// Threads to manage the Async info

	JCentralSendNoticesManager sendNoticesManager = null;
	public Thread sendNoticesThread = null;

	// Enhanced API support
	boolean subscribeConnect;
	boolean subscribeDisconnect;

	boolean subscribeRegisterPublisher;
	boolean subscribeCancelPublisher;
	final Vector<Subscription> subscriptions;			// List of suscriptions this user subscribe to.
	boolean subscribeSubscriptions;
	boolean subscribeUnsubscriptions;
	
	Socket asincSocket = null;	//Socket attending async JcentralInterface actions for the client.
	Socket listener = null;


	public JCentralClientHandler clientHandler = null;

	/*Constructor*/
	User(String name, String type, int groupIdentifier, long timeoutMsec, int identifier)
	{
		refreshment = System.currentTimeMillis();
		// valor: nombre del usuario
		this.name = name;
		// type: tipo del cliente
		this.type = type;
		// groupIdentifier identificador del grupo centralManager o taskManager para notices.
		this.groupIdentifier = groupIdentifier;
		// services: lista de servicios "servidos" por este usuario.
		services = new Vector<Service>();
		// notices: lista de caracteristicas (prioridad y longitud) de las colas de notices para este usuario.
		notices = new NoticesBlockingList(name);

		// flags de entorno de ejecucion que un cliente puede contactar automaticamente para conocer cuando
		// se conecta o desconecta un usuario
		subscribeConnect = false;
		subscribeDisconnect = false;

		// lista de servicios sobre los que el usuario está suscrito.
		
		subscriptions =new Vector<Subscription>();
		
		timeout = timeoutMsec; // Minimum globlal timeout to close the client is set in the constructor.
		this.identifier = identifier;
	}

}
