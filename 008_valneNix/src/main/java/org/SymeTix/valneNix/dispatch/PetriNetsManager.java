/*
 * Runs, queues, stops and reports Petri nets for the dispatcher. A run request gets a unique id,
 * its net is loaded from PNML into a PetriNet, stored in the static runningPNs table under a Long
 * key, has its timers started (real or simulated) and then evolves. Serial nets start only when no
 * serial or parallel net is running; otherwise they wait in waitingPNs, and finRdP starts them
 * once those counts drop to zero. Stopping goes through eraseRunningPN, which checks priority and
 * owner and then ends descendant nets. After changes, a status message that merges queued and
 * running nets is published through the shared EventsManager.
 */
package org.SymeTix.valneNix.dispatch;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.security.CodeSource;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.SymeTix.valneNix.dispatchPetriNet.PetriNet;
import org.SymeTix.valneNix.global.Constants;
import org.SymeTix.valneNix.global.Debug;
import org.SymeTix.valneNix.global.PendingCommTasks;
import org.SymeTix.valneNix.loggerXML.MessagesWriter;
import org.SymeTix.valneNix.messages.FieldDataTypes;
import org.SymeTix.valneNix.messages.Message;
import org.SymeTix.valneNix.messages.MessageField;
import org.SymeTix.valneNix.messages.valneNix_dispatch_query_stat_PN_message;
import org.SymeTix.valneNix.messages.valneNix_dispatch_run_PN_message;
import org.xml.sax.SAXException;

/**
 * The queue, the counters, the running table and the event manager are static, so every instance
 * shares them; each constructor call resets the counters and replaces the queue but keeps
 * runningPNs.
 */
public class PetriNetsManager implements Constants {
    /**
     * Set by the constructor to the base path plus "valneNixData" and a separator; nothing else in
     * this class reads it.
     */
    public static String valneNixDataPath;
    /**
     * Set to the same directory as petriNetsClassPath; nuevaRdP only prints it for debugging.
     */
    public static String petriNetsXMLPath;

    // ruta donde se encuentra el codigo que interpreta las RdP
    public static String petriNetsClassPath;
    /**
     * Holds run messages of serial nets that could not start yet; setSimTimes empties it,
     * sacarRdPDeCola drains it and destruir_RdP and eraseRunningPN remove entries from it.
     */
    protected static PetriNetsQueueHnd waitingPNs;  // cola de puntero a RdP
    /**
     * Incremented for each started net, background nets included, and decremented only in finRdP;
     * it never gates any start.
     */
    protected static int n_runningPNs;      // numero de RdP en ejecucion
    /**
     * Only the sum of this counter and the parallel one decides whether a serial net may start or
     * must wait.
     */
    protected static int n_runningSerialPNs;    // numero de RdP serie en ejecucion
    protected static int n_runningParallelPNs;   // numero de RdP paralelo en ejecucion
    
    // lista de todas las Redes en ejecucion
    protected static Hashtable runningPNs = new Hashtable();
    /**
     * Assigned in the constructor; used to unsubscribe a finished net's events and to publish
     * status and end-of-net commands.
     */
    public static EventsManager eventManager;
    public PendingCommTasks pendingTasks;
    /**
     * 0 disables logging and leaves msgToXML null, values above 0 log valneNix messages, and
     * values above 1 also log every other received message.
     */
    protected int loggerLevel = 1;
    MessagesWriter msgToXML;

    // flag para indicar si se evoluciona con tiempo simulado o no
    protected boolean simulating = false;
    /**
     * Defaults to the moment of construction; setSimTimes overwrites its fields and each net
     * started while simulating gets it for its weekly timers.
     */
    protected Calendar startSimTime = null;
    /**
     * Time scale handed to each net's timers while simulating; set by setSimTimes and setSimScale.
     */
    protected double scaleSim = 0;
    /**
     * Becomes true after any setSimTimes call, whether or not simulation was switched on.
     */
    protected boolean jparamsInitialized = false;
    
    /**
     * Order matters: the counters, the queue and startSimTime are ready before paths are computed,
     * and the writer exists before pendingTasks.init receives it (null when loggerLevel is 0).
     */
    public PetriNetsManager(int loggerLevel, String lgFile,
            String classBasePath,
            EventsManager evntsManager, PendingCommTasks pendingTsks) {
        this.loggerLevel = loggerLevel;
        // inicializar contadores
        n_runningPNs = 0;
        n_runningSerialPNs = 0;
        n_runningParallelPNs = 0;
        // enlace al mgr de eventos (suscripciones publiaciones)
        eventManager = evntsManager;
        // PendingTSks seran las comm commands en espera rx/tx
        pendingTasks = pendingTsks;
        // inicial la cola priorizada de redes pendientes
        waitingPNs = new PetriNetsQueueHnd(eventManager);
        // tiempo de inicio de simulacion, por defecto el actual
        startSimTime = Calendar.getInstance();

        // With no base path the directory holding this class's code source is used; an explicit
        // path gets a trailing separator so subdirectory names can be appended, e.g. "/opt/app"
        // gives nets under "/opt/app/PetriNets/".
        if (classBasePath == null) {
            classBasePath = getClassRoot(this.getClass()).toString() + System.getProperty("file.separator");
        } else {
            if (!classBasePath.endsWith(System.getProperty("file.separator"))) {
                classBasePath = classBasePath + System.getProperty("file.separator");
            }
        }
        // path to valneNix basic dir
        valneNixDataPath = classBasePath + "valneNixData" + System.getProperty("file.separator");
        petriNetsClassPath = classBasePath + "PetriNets" + System.getProperty("file.separator");
        petriNetsXMLPath = petriNetsClassPath;
        // The XML writer is created and started only when logging is enabled; the log methods
        // below check the level again before touching it.
        if (loggerLevel > 0) {
            msgToXML = new MessagesWriter(new File(lgFile));
            msgToXML.startLogging();
        }
        pendingTasks.init(loggerLevel, msgToXML);
    }

    /**
     * Logs ordinary received messages only at level 2 or above.
     */
    protected void logReceivedMessage(String eventName, Message msg) {
        if (loggerLevel > 1) {
            msgToXML.writeReceivedMessage(msg, eventName);
        }
    }

    /**
     * Same level rule as the other overload, but records topic, publisher name, type and priority.
     */
    protected void logReceivedMessage(String topicName, String publisherName, String publisherType, int priority, Message msg) {
        if (loggerLevel > 1) {
            msgToXML.writeReceivedMessage(topicName, publisherName, publisherType, priority, msg);
        }
    }

    /**
     * Messages addressed to valneNix are logged from level 1 up, unlike the ordinary ones.
     */
    protected void logReceivedValneNixMessage(String eventName, Message msg) {
        if (loggerLevel > 0) {
            msgToXML.writeReceivedMessage(msg, eventName);
        }
    }

    /**
     * Returns the directory containing the class's code: the directory itself for an exploded
     * class tree, or the parent directory of a jar; null when there is no code source or its
     * location cannot become a File.
     */
    protected static File getClassRoot(Class aClass) {
        CodeSource source = aClass.getProtectionDomain().getCodeSource();
        if (source == null) {
            return null; // Can't find code source
        }
        File dataDir;
        try {
            // new File(URI) rejects non-hierarchical or non-file URIs with
            // IllegalArgumentException, which is caught below.
            URI sourceURI = new URI(source.getLocation().toString());
            dataDir = new File(sourceURI);
        } catch (URISyntaxException e) {
            return null; // Invalid code source URI
        } catch (IllegalArgumentException e) {
            return null; // Non-hierarchical code source URI
        }
        // A jar file location is replaced by the folder that contains it.
        if (!dataDir.isDirectory()) {
            dataDir = dataDir.getParentFile();
        }
        return dataDir;
    }

    /**
     * Returns the first id at or above the proposal that is neither queued nor running; -1 means
     * start from a random non-negative value. Example: proposing 5 while 5 is running and 6 is
     * queued yields 7.
     */
    private int findValidPN(int proposedId) {
        boolean valid = false;
        int id = proposedId;
        if (id == -1) {
            Random rand = new Random();
            id = rand.nextInt(Integer.MAX_VALUE);
        }
        while (!valid) {
            if (waitingPNs.exists(id)) {
                id++;
            } else {
                // Running nets are keyed by Long, so the int is boxed as a Long for the lookup to
                // match.
                if (runningPNs.containsKey(new Long(id))) {
                    id++;
                } else {
                    valid = true;
                }
            }
        }
        // Also printed whenever -1 was proposed, since nextInt never returns -1.
        if (id != proposedId) {
            System.out.println("findValidPN: WARNING the petri net Id " + proposedId + " has been changed to " + id);
        }
        return id;
    }

    /**
     * Metodo que llega al recibir un mensaje de ejecucion de una RdP
     * @param rdp Mensaje de ejecucion de la RdP
     */
    protected synchronized void ejecutarRdP(valneNix_dispatch_run_PN_message rdp) {
        // Handles one run request; the mode is the first character of ejecucionSerieParalelo: s/S
        // serial, p/P parallel, b/B background.
        char serieParalelo;
        boolean esSerie, esParalelo, esBackground;
        PetriNet dataLayer;

        rdp.idRdP = findValidPN(rdp.idRdP);
        serieParalelo = rdp.ejecucionSerieParalelo.charAt(0);
        esSerie = (serieParalelo == 's') || (serieParalelo == 'S');
        esParalelo = (serieParalelo == 'p') || (serieParalelo == 'P');
        esBackground = (serieParalelo == 'b') || (serieParalelo == 'B');

        // Background nets are counted in neither counter, so they never hold back a serial net.
        int n_serieParallel = n_runningSerialPNs + n_runningParallelPNs;

        // A priority outside 1..10 is refused before any counter changes, and this early return
        // skips sendStatus.
        if (rdp.priority < 1 || rdp.priority > 10) {
            System.out.println("WARNIN: requested execution of a petri net " + rdp.nombreRutaRdP +
                    " with Wrong priority: " + rdp.priority);
            return;
        }
        // Background and parallel nets start at once; a serial net starts only with no serial or
        // parallel net running. Example: with one parallel net running the sum is 1, so a serial
        // request goes to the queue.
        if (esBackground || esParalelo | (esSerie & (n_serieParallel == 0))) {
            // On a load failure nothing is counted or registered, but the status is still
            // published below.
            if (nuevaRdP(rdp)) {
                Debug.print("idRdP = " + rdp.idRdP);
                ++n_runningPNs;
                if (esSerie) {
                    ++n_runningSerialPNs;
                } else {
                    if (esParalelo) {
                        ++n_runningParallelPNs;
                    }
                }
                // Fetches the PetriNet that nuevaRdP just stored under the same Long key.
                dataLayer = getPetriNet(new Long(rdp.idRdP));
                // Globals from the message are set first, then objects and the place id array are
                // built, and only then are timers started and the net evolved.
                dataLayer.initGlobalVars(rdp);
                dataLayer.initPNObjects();
                dataLayer.construyeListaIdPlacesArray();

                // Real runs use wall-clock weekly timers; in simulation the weekly timers start
                // from startSimTime and both timer kinds get scaleSim.
                if (!simulating) {
                    dataLayer.startWeeklyTimers();
                } else {
                    Debug.print(" run PN,   startSimTime: "
                            + startSimTime.get(Calendar.YEAR) + " "
                            + startSimTime.get(Calendar.MONTH) + " "
                            + startSimTime.get(Calendar.DATE) + " "
                            + startSimTime.get(Calendar.DAY_OF_WEEK) + " "
                            + startSimTime.get(Calendar.WEEK_OF_MONTH) + " "
                            + startSimTime.get(Calendar.HOUR) + " "
                            + startSimTime.get(Calendar.MINUTE) + " "
                            + startSimTime.get(Calendar.SECOND) + " ");

                    dataLayer.startSimWeeklyTimers(startSimTime, scaleSim);
                    Debug.print(" run PN,   setting scale: " + scaleSim);
                    dataLayer.setSimScaleTimers(scaleSim);
                }

                // loop PN init
                dataLayer.runPlacesMarked();
                dataLayer.report_new_marking();
                dataLayer.evolvePN();
            }
        } else if (esSerie & n_serieParallel > 0) {
            // red serie con otras redes en ejecucion: queda en espera
            waitingPNs.enqueue(rdp);
        } else { //esto no debieria pasar nunca
            System.out.println("No se ha indicado correctamente la ejecucion \n" +
                    "serie o paralelo en el mensaje valneNix_dispatch_run_PN_message. \n" +
                    "El mensaje sera ignorado.");
        }
        // Published after a start, a queueing or an ignored request alike.
        sendStatus();
    }

    /**
     * Reads all fields as boxed Integer or Double. A positive "simulation" sets the simulated
     * start (Calendar months are zero-based, so the month value is passed unchanged), empties the
     * queue, ends every running net and switches to simulated timers; zero or less leaves the mode
     * unchanged.
     */
    protected synchronized void setSimTimes(Message msg) {
        int simulation;
        int startSimYear;
        int startSimMonth;
        int startSimDay;
        int startSimHour;
        int startSimMin;
        int startSimSec;
        double scale;

        simulation = ((Integer) msg.getFieldVal("simulation")).intValue();
        startSimYear = ((Integer) msg.getFieldVal("startSimYear")).intValue();
        startSimMonth = ((Integer) msg.getFieldVal("startSimMonth")).intValue();
        startSimDay = ((Integer) msg.getFieldVal("startSimDay")).intValue();
        startSimHour = ((Integer) msg.getFieldVal("startSimHour")).intValue();
        startSimMin = ((Integer) msg.getFieldVal("startSimMin")).intValue();
        startSimSec = ((Integer) msg.getFieldVal("startSimSec")).intValue();
        scale = ((Double) msg.getFieldVal("scale")).doubleValue();

        if (simulation > 0) {
            startSimTime.set(startSimYear, startSimMonth, startSimDay, startSimHour, startSimMin, startSimSec);
            scaleSim = scale;

            // vaciar la cola de redes en espera
            while (waitingPNs.dequeue() != null) {
            }

            // stopping all running PNs
            Enumeration enumRunPns = runningPNs.elements();
            PetriNet datalayer;

            while (enumRunPns.hasMoreElements()) {
                datalayer = (PetriNet) enumRunPns.nextElement();
                // Passing the net's own priority plus one and its own owner satisfies the
                // permission test in eraseRunningPN, so each net is ended along with its
                // descendants.
                eraseRunningPN(datalayer.runMessage.idRdP, datalayer.runMessage.priority + 1, datalayer.runMessage.owner);
            }
            simulating = true;
        }
        jparamsInitialized = true;
    }

    //this method sets up a new scale factor
    //and applies it to the timers of all running PNs.
    //further in the general evolution process
    //timers are based on that scale
    protected synchronized void setSimScale(double scale) {
        scaleSim = scale;

        // setting scale to all running PNs
        Enumeration enumRunPns = runningPNs.elements();
        PetriNet datalayer;

        while (enumRunPns.hasMoreElements()) {
            datalayer = (PetriNet) enumRunPns.nextElement();
            Debug.print(" changing scale 2 of running PN: " + scaleSim);
            datalayer.setSimScaleTimers(scaleSim);
            datalayer.setSimScaleWeeklyTimers(scaleSim);
        }
        simulating = true;
    }

    /**
     * Gives every running net one evolvePN call, in the hashtable's enumeration order.
     */
    protected synchronized void evolvePNs() {
        // evolving all running PNs
        Enumeration enumRunPns = runningPNs.elements();
        PetriNet datalayer;

        while (enumRunPns.hasMoreElements()) {
            datalayer = (PetriNet) enumRunPns.nextElement();
            datalayer.evolvePN();
        }
    }

    /**
     * Evolves only the first netsNo ids in the array; ids not running are reported by getPetriNet
     * and Debug and skipped.
     */
    protected synchronized void evolvePNs(int netsNo, long[] petriNets) {
        // evolving specific subset of running PNs
        PetriNet datalayer;

        for (int i = 0; i < netsNo; i++) {
            datalayer = getPetriNet(new Long(petriNets[i]));
            if (datalayer != null) {
                datalayer.evolvePN();
            } else {
                Debug.print("PetriNetsManager:evolvePNs" + " i=" + i + " id=" + petriNets[i]);
            }
        }
    }

    /**
     * Registers the net in runningPNs only when loadPNML succeeds; a false result or any of the
     * four load exceptions returns false and leaves nothing registered.
     */
    protected synchronized boolean nuevaRdP(valneNix_dispatch_run_PN_message rdp) {
        PetriNet pn = new PetriNet(this, rdp);
        Debug.print("nuevaRdP: petriNetsXMLPath: " + petriNetsXMLPath);
        Debug.print("nuevaRdP: rdp.nombreRutaRdP: " + rdp.nombreRutaRdP);

        //try to load the XML file with the PN data
        try {
            if (!pn.loadPNML(rdp)) {
                return false;
            }
            runningPNs.put(new Long(rdp.idRdP), pn);
        } catch (IOException e) {
            System.out.println("ERROR al cargar archivo: " + e.toString());
            return false;
        } catch (ParserConfigurationException e) {
            System.out.println("ERROR al cargar archivo: " + e.toString());
            return false;
        } catch (SAXException e) {
            System.out.println("ERROR al cargar archivo: " + e.toString());
            return false;
        } catch (TransformerException e) {
            System.out.println("ERROR al cargar archivo: " + e.toString());
            return false;
        }
        return true;
    }

    /**
     * Synchronized on the manager so a single step cannot interleave with starting, stopping or
     * status work done under the same lock.
     */
    public synchronized boolean evolveOneStepPN(PetriNet pn) {
        return pn.evolveOneStep();
    }

    /**
     * Metodo para finalizar la ejecucion de una RdP
     * @param idRdP Id de la RdP a finalizar
     * @return true si se finaliza correctamente
     */
    public synchronized boolean finRdP(long idRdP) {
        // Ends a net and, once no serial or parallel net is left, starts queued ones before
        // publishing status; an unknown id returns false and publishes nothing.
        Debug.print("Realizando el fin de la RdP " + idRdP);
        if (true == eliminarRdP(idRdP)) {
            n_runningPNs--;

            // Background nets still running do not stop the queue from being drained.
            if ((n_runningSerialPNs + n_runningParallelPNs) == 0) {
                sacarRdPDeCola();
            }
            sendStatus();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Metodo para eliminar una RdP en ejecucion
     * @param idRdP Id de la RdP a eliminar
     * @return true si se elimina
     */
    protected synchronized boolean eliminarRdP(long idRdP) {
        // Unsubscribes the net's events, stops its timers, removes it from the table and
        // decrements the serial or parallel counter; n_runningPNs is left to finRdP.
        char serieParalelo;
        PetriNet dataLayer;

        Debug.print("Eliminando la RdP " + idRdP);
        dataLayer = getPetriNet(new Long(idRdP));
        if (dataLayer != null) {
            eventManager.unSubscribePNEvents(idRdP);

            // stopAll Timers
            dataLayer.stopAllTimers();

            runningPNs.remove(new Long(idRdP));
            valneNix_dispatch_run_PN_message rdp = dataLayer.runMessage;
            serieParalelo = rdp.ejecucionSerieParalelo.charAt(0);
            if ((serieParalelo == 's') || (serieParalelo == 'S')) {
                --n_runningSerialPNs;
            } else {
                if ((serieParalelo == 'p') || (serieParalelo == 'P')) {
                    --n_runningParallelPNs;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Metodo para obtener un petri primero de la cola de espera si hay uno
     */
    protected synchronized void sacarRdPDeCola() {
        // Starts queued nets in the queue's dequeue order until it is empty or a serial or
        // parallel net is running. Example: with serial A then serial B queued, A starts and the
        // sum becomes 1, so B waits; if A fails to load the sum stays 0 and B is tried.
        valneNix_dispatch_run_PN_message eje;

        if (waitingPNs.size() > 0) {
            do {
                eje = waitingPNs.dequeue();
                ejecutarRdP(eje);
            } while (waitingPNs.size() > 0 && (n_runningSerialPNs + n_runningParallelPNs) == 0);
        } else {
            Debug.print("No quedan RdP en la cola");
        }
    }

    /**
     * Metodo para obtener una RdP a partir de su ID
     * @param idRdP Id de la RdP
     * @return Objeto RdP
     */
    protected PetriNet getPetriNet(Object idRdP) {
        // Keys must be Long; any other key, or an id not running, prints an error and yields null.
        if (runningPNs.containsKey(idRdP)) {
            return (PetriNet) runningPNs.get(idRdP);
        } else {
            System.out.println("getPetriNet: Clave erronea: RdP " + idRdP + " no encontrada");
            return null;
        }
    }

    /**
     * Metodo para obtener el path al archivo de una RdP dado su ID
     * @param idRdP Id de la RdP
     * @return String con el path en el sistema de archivos
     */
    protected String getNombreRutaRdP(Object idRdP) {
        // Same lookup rule as getPetriNet, returning the URI held by the PetriNet.
        if (runningPNs.containsKey(idRdP)) {
            return ((PetriNet) runningPNs.get(idRdP)).getURI();
        } else {
            System.out.println("getNombreRutaRdP: Clave erronea: RdP " + idRdP + " no encontrada");
            return null;
        }
    }

    /**
     * Builds an end-of-net message with idFin and returnVal "Destruida", the id, the current time
     * in milliseconds as a double and the host name (or a fixed text when it cannot be read), then
     * publishes it as a command.
     */
    protected void publish_killedPN(int idPN) {
        Debug.print("Destruyendo RdP " + idPN);

        Message msg = new Message();
        msg.type = null;
        msg.sender = new String("ALL");
        msg.senderType = new String("ALL");

        Hashtable<String, MessageField> fieldsTable = new Hashtable<>();
        msg.fieldsTable = fieldsTable;
        fieldsTable.put("idFin", new MessageField(FieldDataTypes.STRING_T, new String("Destruida")));
        fieldsTable.put("returnVal", new MessageField(FieldDataTypes.STRING_T, new String("Destruida")));
        fieldsTable.put("idRdP", new MessageField(FieldDataTypes.INT_T, new Integer(idPN)));

        fieldsTable.put("timestamp", new MessageField(FieldDataTypes.DOUBLE_T, new Double(System.currentTimeMillis())));

        InetAddress localMachine;
        try {
            localMachine = InetAddress.getLocalHost();
            fieldsTable.put("host", new MessageField(FieldDataTypes.STRING_T, localMachine.getHostName()));
        } catch (UnknownHostException uhe) {
            fieldsTable.put("host", new MessageField(FieldDataTypes.STRING_T, new String("ErrorEnLecturaDeHost")));
            System.out.println("No se puede leer hostname");
        }
        eventManager.publish_command("valneNix_dispatch_end_PN", "valnenix/valneNix_dispatch_end_PN", msg);
        Debug.print("protectedando fin de ejecucion de red por destruccion");
    }

    /**
     * Metodo para borrar una red corriendo que e encuentra en la base
     * de redes corrindo
     * @param idPN iRdP a borrar
     * @param priority Prioridad
     * @param killer String con "user or machine killing the PN"
     * @return numero de redes eliminadas
     */
    protected synchronized int eraseRunningPN(int idPN, int priority, String killer) {
        // Returns how many nets were ended, descendants included. The attempt is refused when the
        // target's priority number is at least the given one and its owner does not start with the
        // killer. Example: target priority 5 owned by "ui_12": killer "ui" at 3 passes by prefix,
        // "sched" at 5 is refused, "sched" at 6 passes.
        PetriNet pn, datalayer;
        int pn_removed = 0;

        pn = getPetriNet(new Long(idPN));

        if (pn != null) {
            // evaluating permissions for removing process
            if ((pn.runMessage.priority >= priority) && (!pn.runMessage.owner.startsWith(killer))) {
                System.out.println("user " + killer + " has no privileges to kill " + idPN + " owner: " + pn.runMessage.owner);
                return pn_removed;
            }

            int subpn_removed;
            // Descendants are nets whose owner equals the parent's owner, an underscore and its
            // id, e.g. children of net 42 owned by "ui" are owned by "ui_42".
            String owner_descendents = new String(pn.runMessage.owner + "_" + pn.runMessage.idRdP);
            if (finRdP((long) idPN)) {
                pn_removed++;
                publish_killedPN(idPN);
                // stopping all descendant running PNs
                if (waitingPNs.removePNsByOwner(owner_descendents, true) > 0) {
                    sendStatus();
                }
                // stopping all running PNs
                Enumeration enumRunPns = runningPNs.elements();
                while (enumRunPns.hasMoreElements()) {
                    datalayer = (PetriNet) enumRunPns.nextElement();
                    if (owner_descendents.equals(datalayer.runMessage.owner)) {
                        // Children are tried with the parent's priority plus one, so any child
                        // whose priority number is no higher than the parent's passes the priority
                        // test.
                        subpn_removed = eraseRunningPN(datalayer.runMessage.idRdP, pn.runMessage.priority + 1,
                                killer);
                        pn_removed += subpn_removed;
                        if (subpn_removed > 0) {
                            //the enumeration has to be restarted because the
                            //'runningPNs' hashtable may have been changed
                            //by the eraseRunningPN execution
                            enumRunPns = runningPNs.elements();
                        }
                    }
                }
            }

        }
        return pn_removed;
    }

    /**
     * Reads the stop criteria: "set" selects WAITING, RUNNING or ALL; runing_mode is the first
     * mode character or 0 when absent; name_logic other than 0 inverts the name match; idRdP_logic
     * other than 0 means all nets except idRdP. Each erase runs under the request's own priority
     * and owner.
     */
    protected synchronized void destruir_RdP(Message destruye) {
        String name;
        char runing_mode;
        int idRdP;
        int idRdP_logic;
        int priority;
        String set;
        int name_logic;
        String owner;

        idRdP = ((Integer) destruye.getFieldVal("idRdP")).intValue();
        name = (String) destruye.getFieldVal("name");
        String mode = (String) destruye.getFieldVal("runing_mode");
        runing_mode = (mode == null || mode.isEmpty()) ? 0 : mode.charAt(0);
        set = (String) destruye.getFieldVal("set");
        idRdP_logic = (Integer) destruye.getFieldVal("idRdP_logic");

        owner = ((String) destruye.getFieldVal("owner"));
        name_logic = (Integer) destruye.getFieldVal("name_logic");
        priority = ((Integer) destruye.getFieldVal("priority"));

        Debug.print(name + " " + idRdP + " " + idRdP_logic + " " + runing_mode);

        //stopping Waiting PNs satisfying the criteria
        if ((set.equals("WAITING") || set.equals("ALL")) &&
                ((runing_mode == 's') || (runing_mode == 'a') || (runing_mode == 0))) {

            if (waitingPNs.removePNs(idRdP, idRdP_logic, runing_mode, name_logic, name, priority, owner, true)) {
                sendStatus();
            }
        }

        // stopping Running PNs satisfying the criteria
        if (set.equals("RUNNING") || set.equals("ALL")) {
            // A non-zero id with idRdP_logic 0 targets that single net.
            if (idRdP != 0) {
                if (idRdP_logic == 0) {
                    eraseRunningPN(idRdP, priority, owner);
                } else {
                    // LOGIC VERSION
                    Enumeration enumRunPns = runningPNs.elements();
                    PetriNet datalayer;
                    while (enumRunPns.hasMoreElements()) {
                        datalayer = (PetriNet) enumRunPns.nextElement();
                        // Example: idRdP 7, idRdP_logic 1, mode 'p', name "x", name_logic 0 ends
                        // each parallel net named "x" except net 7; the mode comparison is
                        // case-sensitive.
                        if ((idRdP != datalayer.runMessage.idRdP) && (runing_mode == datalayer.runMessage.ejecucionSerieParalelo.charAt(0) || (runing_mode == 'a') || (runing_mode == 0))) {
                            if (name_logic == 0) {
                                if (name.equals(datalayer.runMessage.nombreRutaRdP) || name.equals("ALL")) {
                                    eraseRunningPN(datalayer.runMessage.idRdP, priority, owner);
                                }
                            } else {
                                if (!name.equals(datalayer.runMessage.nombreRutaRdP)) {
                                    eraseRunningPN(datalayer.runMessage.idRdP, priority, owner);
                                }
                            }
                        }
                    }
                }
            } else { //(idRdP == 0)
                // loop over running PNs stopping in case
                // runtime modes coincides and names coincides
                Enumeration enumRunPns = runningPNs.elements();
                PetriNet datalayer;
                // With id 0, every running net matching the mode and name criteria is tried; name
                // "ALL" matches any name when name_logic is 0.
                while (enumRunPns.hasMoreElements()) {
                    datalayer = (PetriNet) enumRunPns.nextElement();
                    if ((runing_mode == datalayer.runMessage.ejecucionSerieParalelo.charAt(0) || (runing_mode == 'a') || (runing_mode == 0))) {
                        if (name_logic == 0) {
                            if (name.equals(datalayer.runMessage.nombreRutaRdP) || name.equals("ALL")) {
                                eraseRunningPN(datalayer.runMessage.idRdP, priority, owner);
                            }
                        } else {
                            if (!name.equals(datalayer.runMessage.nombreRutaRdP)) {
                                eraseRunningPN(datalayer.runMessage.idRdP, priority, owner);
                            }
                        }
                    }
                }
            }
        }

    }

    protected boolean sendStatusPN(valneNix_dispatch_query_stat_PN_message requestStatus) {
        // A negative id reports the marking of every running net; otherwise only that net, an
        // unknown id just printing an error. It always returns true.
        if (requestStatus.idRdP < 0) {
            // filling PNStates Status array
            Enumeration enumRunPns = runningPNs.elements();
            PetriNet datalayer;

            while (enumRunPns.hasMoreElements()) {
                datalayer = (PetriNet) enumRunPns.nextElement();
                datalayer.report_new_marking();
            }
        } else {
            // running PNs are keyed by Long
            Long idRdPL = Long.valueOf(requestStatus.idRdP);
            PetriNet datalayer = getPetriNet(idRdPL);
            if (datalayer != null) {
                datalayer.report_new_marking();
            }
        }

        return true;
    }

    // report the marking of a single PN or of all PNs
    // to a specific subscriber

    protected boolean sendJIPCStatusPN(int idRdP, String publisherName,
            String publisherType, int priority) {
        // Same selection as sendStatusPN, but each marking report is passed the given publisher
        // name and type.
        if (idRdP < 0) {
            // filling PNStates Status array
            Enumeration enumRunPns = runningPNs.elements();
            PetriNet datalayer;

            while (enumRunPns.hasMoreElements()) {
                datalayer = (PetriNet) enumRunPns.nextElement();
                datalayer.report_new_marking(publisherName, publisherType);
            }
        } else {
            // running PNs are keyed by Long
            Long idRdPL = Long.valueOf(idRdP);
            PetriNet datalayer = getPetriNet(idRdPL);
            if (datalayer != null) {
                datalayer.report_new_marking(publisherName, publisherType);
            }
        }

        return true;
    }

    /**
     * Builds the combined queue and running status and publishes it on valneNix_dispatch_stat.
     */
    protected void sendStatus() {
        Message retVal = getStatus();
        eventManager.publish_command("valneNix_dispatch_stat", "valnenix/valneNix_dispatch_stat", retVal);
    }

    /**
     * Starts from the queue's own status message and rewrites its PN_number and PNs fields: queued
     * entries keep the first slots and one CLASS_T entry per running net follows. Example: 2
     * queued and 3 running give 5 slots, indices 0-1 queued and 2-4 running.
     */
    protected Message getStatus() {
        // Enumerating all of the PNs
        int PNNumber = 0;
        Message retVal = waitingPNs.reportQueueStatus();
        int cont = ((Integer) retVal.fieldsTable.get("PN_number").value).intValue();
        PNNumber = cont;
        PNNumber += runningPNs.size();

        MessageField[] newPNs_Field = new MessageField[PNNumber];
        Hashtable<String, MessageField> msgFieldsTable = retVal.fieldsTable;
        MessageField[] oldPNs_Field = (MessageField[]) msgFieldsTable.get("PNs").value;

        // The copy relies on the queue's PNs array being no longer than its reported PN_number.
        for (int i = 0; i < oldPNs_Field.length; i++) {
            newPNs_Field[i] = oldPNs_Field[i];
        }

        int k;
        Enumeration pns = runningPNs.elements();
        // The cont bound keeps writes inside the array sized from PN_number plus the running
        // count.
        while (pns.hasMoreElements() && cont < newPNs_Field.length) {
            PetriNet datalayer = (PetriNet) pns.nextElement();
            valneNix_dispatch_run_PN_message run = datalayer.runMessage;
            Hashtable<String, MessageField> valneNix_PN_stat_fieldTable = new Hashtable<>();
            valneNix_PN_stat_fieldTable.put("idPN", new MessageField(FieldDataTypes.INT_T, new Integer(run.idRdP)));

            valneNix_PN_stat_fieldTable.put("issuedTime", new MessageField(FieldDataTypes.DOUBLE_T, new Double(run.timestamp)));
            // statTime is the current milliseconds minus the request's timestamp.
            valneNix_PN_stat_fieldTable.put("statTime", new MessageField(FieldDataTypes.DOUBLE_T, new Double(System.currentTimeMillis() - run.timestamp)));
            valneNix_PN_stat_fieldTable.put("name", new MessageField(FieldDataTypes.STRING_T, run.nombreRutaRdP));
            valneNix_PN_stat_fieldTable.put("owner", new MessageField(FieldDataTypes.STRING_T, run.owner));
            valneNix_PN_stat_fieldTable.put("priority", new MessageField(FieldDataTypes.INT_T, new Integer(run.priority)));
            valneNix_PN_stat_fieldTable.put("status", new MessageField(FieldDataTypes.STRING_T, new String("RUNNING")));
            valneNix_PN_stat_fieldTable.put("var_number", new MessageField(FieldDataTypes.INT_T, new Integer(run.vars.length)));
            MessageField[] varsField = new MessageField[run.vars.length];

            // Each run variable becomes a nested CLASS_T field holding var_name and var_data as
            // strings.
            for (k = 0; k < run.vars.length; k++) {
                Hashtable<String, MessageField> PN_Variable_fieldTable = new Hashtable<>();
                PN_Variable_fieldTable.put("var_name", new MessageField(FieldDataTypes.STRING_T, run.vars[k].var_name));
                PN_Variable_fieldTable.put("var_data", new MessageField(FieldDataTypes.STRING_T, run.vars[k].var_data));
                varsField[k] = new MessageField(FieldDataTypes.CLASS_T, PN_Variable_fieldTable);
            }
            valneNix_PN_stat_fieldTable.put("vars", new MessageField(FieldDataTypes.ARRAY_T, FieldDataTypes.CLASS_T, varsField));

            newPNs_Field[cont] = new MessageField(FieldDataTypes.CLASS_T, valneNix_PN_stat_fieldTable);
            cont += 1;
        } // end while - filling PNStatus Objetcs Array


        // Overwrites the queue's fields in the same message object, which is what this method
        // returns.
        msgFieldsTable.put("PN_number", new MessageField(FieldDataTypes.INT_T, new Integer(PNNumber)));
        msgFieldsTable.put("PNs", new MessageField(FieldDataTypes.ARRAY_T, FieldDataTypes.CLASS_T, newPNs_Field));

        return retVal;
    }
}
