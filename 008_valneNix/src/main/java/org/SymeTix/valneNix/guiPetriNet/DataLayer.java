/*
 * Holds one Petri net for the editor: place, transition, arc and note lists, three tables of place
 * markings keyed by place id, two timer lists and the graphic editor data in GEDManager. Each add
 * method sets the object's dataLayer back-reference, stores it and notifies observers with the
 * object itself, while removals notify with no argument. The marking and firing methods only call
 * setChanged, so callers must call notifyObservers for observers to hear of them. savePNML builds
 * a DOM tree of the whole net, and loadPNML reads one back in four passes over the net's child
 * elements.
 */
package org.SymeTix.valneNix.guiPetriNet;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.SymeTix.valneNix.global.Debug;
import org.SymeTix.valneNix.guiGraphEditor.GVariable;
import org.SymeTix.valneNix.guiGraphEditor.GraphEditDataManager;
import org.SymeTix.valneNix.time.eventsManager.WeeklyTimersManager;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *<p>
 *Modelo de una Red de Petri del editor: lugares, transiciones, arcos y notas, los marcados
 *(actual, inicial y final), los temporizadores, y los datos del editor grafico (GEDManager).
 *Lee y escribe el fichero de la red (loadPNML / savePNML). Los observadores (la vista y el
 *marco) reciben cada objeto anadido y cada cambio.
 *</p>
 */
public class DataLayer extends Observable implements ConstantsGui {

	/** Variables, ordenes, eventos y expresiones logicas de la red */
	public GraphEditDataManager GEDManager;
	/** Nombre (y ruta) del fichero de la red */
	public String pnmlName = null;
	public String projectPathAndName = null;
	/** Temporizadores (TimerPN) */
	public ArrayList timersArray = new ArrayList();
	/** Temporizadores semanales (WeeklyTimerPN) */
	public ArrayList weeklyTimersArray = new ArrayList();

	private Double idRdP;
	/**
	 * Starts empty; loadPNML sets it to the name of the file it read.
	 */
	private String URI = "";

	/**
	 * List order matters: getCurrentMarkupMatrix and getInitialMarkupMatrix index by place order,
	 * and fireTransition1 indexes by transition order.
	 */
	private ArrayList<Place> placesArray = new ArrayList<Place>();
	private ArrayList<Transition> transitionsArray = new ArrayList<Transition>();
	private ArrayList<Arc> arcsArray = new ArrayList<Arc>();
	private ArrayList<AnnotationNote> labelsArray = new ArrayList<AnnotationNote>();

	/**
	 * Keyed by place id; a missing entry reads as 0 through getMarcadoActual, and a missing
	 * marcadoFin entry reads as false.
	 */
	private Hashtable<String, Integer> marcadoActual = new Hashtable<String, Integer>();
	private Hashtable<String, Integer> marcadoInicial = new Hashtable<String, Integer>();
	private Hashtable<String, Boolean> marcadoFin = new Hashtable<String, Boolean>();

	public DataLayer(Double idRdPInput) {
		idRdP = idRdPInput;
		// GEDManager is given this net, so it is built only after idRdP is set.
		GEDManager = new GraphEditDataManager(this);
	}

	public Double getIdRdP() {
		return idRdP;
	}

	public String getURI() {
		return URI;
	}

	public void setURI(String uri) {
		URI = uri;
	}

	/**
	 * Marks the net as changed, so that the next notifyObservers reaches the observers.
	 */
	public void newSetChanged() {
		// setChanged is protected in Observable; this lets other classes flag a change before they
		// call notifyObservers.
		setChanged();
	}

	// ------------------------------------------------------------------ objects

	/**
	 * Adds a place. A place without id gets the first free "P<n>" and its id as name.
	 */
	public void addPlace(Place place) {
		// newId scans places and transitions, so with P0 and P1 present a new place gets P2, and a
		// freed P0 is reused first.
		if (place.getId() == null)
			place.setId(newId("P"));
		if (place.getName() == null)
			place.setName(place.getId());
		// Entries are only filled when missing, so markings stored by loadPlace before it calls
		// addPlace survive; the initial marking copies the current one, e.g. a place preset to 3
		// tokens starts with initial 3.
		if (!marcadoActual.containsKey(place.getId()))
			marcadoActual.put(place.getId(), 0);
		if (!marcadoInicial.containsKey(place.getId()))
			marcadoInicial.put(place.getId(), getMarcadoActual(place.getId()));
		if (!marcadoFin.containsKey(place.getId()))
			marcadoFin.put(place.getId(), Boolean.FALSE);
		// The back-reference is set before observers are notified, so observers already see the
		// place linked to this net.
		place.dataLayer = this;
		placesArray.add(place);
		setChanged();
		notifyObservers(place);
	}

	/**
	 * Adds a transition. A transition without id gets the first free "T<n>".
	 */
	public void addTransition(Transition transition) {
		if (transition.getId() == null)
			transition.setId(newId("T"));
		if (transition.getName() == null)
			transition.setName(transition.getId());
		transition.dataLayer = this;
		transitionsArray.add(transition);
		// Each transition id gets its own event table in GEDManager.
		GEDManager.addTablaEventosToTablaTransicionesEventos(transition.getId());
		setChanged();
		notifyObservers(transition);
	}

	/**
	 * Adds an arc. Arcs only join a place and a transition: any other arc is refused.
	 */
	public boolean addArc(Arc arc) {
		PlaceTransitionObject source = arc.getSource(), target = arc.getTarget();
		// The ends must be of different kinds and both already in this net; ArrayList.contains
		// decides membership through equals.
		if (source == null || target == null || !source.areNotSameType(target)
				|| !contains(source) || !contains(target)) {
			System.out.println("WARNING: an arc must join a place and a transition of the net");
			return false;
		}
		// The id is built from the two ends, e.g. "P0 to T1".
		arc.setId(source.getId() + " to " + target.getId());
		// Leaving arcs go to the source's connectFrom list and arriving arcs to the target's
		// connectTo list; setEnabledTransitions and fireTransition1 rely on that split.
		source.addConnectFrom(arc);
		target.addConnectTo(arc);
		arc.dataLayer = this;
		arcsArray.add(arc);
		// The position is only updated once both ends know the arc and the arc knows this net.
		arc.updateArcPosition();
		setChanged();
		notifyObservers(arc);
		return true;
	}

	public void addAnnotation(AnnotationNote note) {
		// Notes are stored without any check.
		note.dataLayer = this;
		labelsArray.add(note);
		setChanged();
		notifyObservers(note);
	}

	private boolean contains(PlaceTransitionObject pto) {
		return placesArray.contains(pto) || transitionsArray.contains(pto);
	}

	/**
	 * Removes an object from the net, with its commands and events. A place also loses its
	 * markings.
	 */
	public void removePetriNetObject(PetriNetObject pnObject) {
		// Only the list matching the object's kind is searched; anything that is not a place,
		// transition or arc is taken as a note.
		boolean removed;
		if (pnObject instanceof Place) {
			removed = placesArray.remove(pnObject);
			// A place's three marking entries go with it, so a later place with the same id starts
			// from the defaults in addPlace.
			marcadoActual.remove(pnObject.getId());
			marcadoInicial.remove(pnObject.getId());
			marcadoFin.remove(pnObject.getId());
		} else if (pnObject instanceof Transition) {
			removed = transitionsArray.remove(pnObject);
		} else if (pnObject instanceof Arc) {
			removed = arcsArray.remove(pnObject);
		} else {
			removed = labelsArray.remove(pnObject);
		}
		// The back-reference is cleared even when the object was not in the net.
		pnObject.dataLayer = null;
		// the commands and events of a place or transition go with it
		if (removed && pnObject instanceof PlaceTransitionObject) {
			GEDManager.removeComandosDePlaceTransition(null, pnObject.getId());
			// A null first argument is passed to both GEDManager calls; only the id names what
			// goes.
			GEDManager.removeEventosDeTransicion(null, pnObject.getId());
		}
		if (removed) {
			setChanged();
			// No argument is passed, so observers get null and must rescan the net.
			notifyObservers();
		}
	}

	/**
	 * First id "<prefix><n>" not used by a place or transition.
	 */
	private String newId(String prefix) {
		int n = 0;
		// Stops at the first free number, e.g. with T0, T1 and T3 taken it returns T2.
		while (getPlaceTransitionObject(prefix + n) != null)
			n++;
		return prefix + n;
	}

	public Place getPlace(String placeId) {
		for (int i = 0; i < placesArray.size(); i++) {
			// Linear scan comparing ids with equals; the first match wins.
			if (placesArray.get(i).getId().equals(placeId))
				return placesArray.get(i);
		}
		return null;
	}

	public Transition getTransition(String transitionId) {
		for (int i = 0; i < transitionsArray.size(); i++) {
			if (transitionsArray.get(i).getId().equals(transitionId))
				return transitionsArray.get(i);
		}
		return null;
	}

	public PlaceTransitionObject getPlaceTransitionObject(String ptoId) {
		// Places are searched first, so if a place and a transition shared an id the place would
		// be returned.
		PlaceTransitionObject pto = getPlace(ptoId);
		if (pto == null)
			pto = getTransition(ptoId);
		return pto;
	}

	public Place[] getPlaces() {
		// toArray returns a new array, so changing it does not change the net.
		return placesArray.toArray(new Place[0]);
	}

	public Transition[] getTransitions() {
		return transitionsArray.toArray(new Transition[0]);
	}

	public Arc[] getArcs() {
		return arcsArray.toArray(new Arc[0]);
	}

	public AnnotationNote[] getLabels() {
		return labelsArray.toArray(new AnnotationNote[0]);
	}

	// ------------------------------------------------------------------ markings

	public int getMarcadoActual(String placeId) {
		Integer m = marcadoActual.get(placeId);
		// Unknown ids, including removed places, read as 0 tokens.
		return (m == null) ? 0 : m.intValue();
	}

	/**
	 * Sets the tokens of a place. Observers hear of it at the next notifyObservers.
	 */
	public void setMarcadoActual(String placeId, int marking) {
		// No notifyObservers here, so several markings can be set before one notification.
		marcadoActual.put(placeId, marking);
		setChanged();
	}

	public void setMarcadoInicial(String placeId, int marking) {
		// Unlike the other marking setters, this does not call setChanged.
		marcadoInicial.put(placeId, marking);
	}

	public boolean getMarcadoFin(String placeId) {
		Boolean fin = marcadoFin.get(placeId);
		return (fin != null) && fin.booleanValue();
	}

	/**
	 * The final marking: for each place id, whether the place is in it.
	 */
	public Hashtable<String, Boolean> getMarcadoFin() {
		// The live table is returned, so changes made to it change the net's final marking.
		return marcadoFin;
	}

	public void setMarcadoFin(String placeId, boolean fin) {
		marcadoFin.put(placeId, Boolean.valueOf(fin));
		setChanged();
	}

	/**
	 * Current marking, one value per place in the order of getPlaces.
	 */
	public int[] getCurrentMarkupMatrix() {
		// Entry i belongs to getPlaces()[i]; the array length is the number of places.
		int[] m = new int[placesArray.size()];
		for (int i = 0; i < m.length; i++)
			m[i] = getMarcadoActual(placesArray.get(i).getId());
		return m;
	}

	public int[] getInitialMarkupMatrix() {
		int[] m = new int[placesArray.size()];
		for (int i = 0; i < m.length; i++) {
			Integer v = marcadoInicial.get(placesArray.get(i).getId());
			m[i] = (v == null) ? 0 : v.intValue();
		}
		return m;
	}

	public void restoreInitialMarking() {
		for (int i = 0; i < placesArray.size(); i++) {
			String placeId = placesArray.get(i).getId();
			Integer v = marcadoInicial.get(placeId);
			// Places with no initial entry are reset to 0.
			marcadoActual.put(placeId, (v == null) ? 0 : v.intValue());
		}
		setChanged();
	}

	/**
	 * A transition is enabled when each of its input places holds at least the weight of the arc
	 * from it.
	 */
	public void setEnabledTransitions() {
		for (int i = 0; i < transitionsArray.size(); i++) {
			Transition t = transitionsArray.get(i);
			// A transition with no input arcs stays enabled.
			boolean enabled = true;
			ArrayList<Arc> inputs = t.getConnectTo();
			for (int j = 0; j < inputs.size(); j++) {
				Arc arc = inputs.get(j);
				// Example: an arc of weight 2 from a place holding 1 token disables the
				// transition, since 1 < 2.
				if (getMarcadoActual(arc.getSource().getId()) < arc.getWeight())
					enabled = false;
			}
			t.setEnabled(enabled);
		}
	}

	/**
	 * Fires the transition at index (order of getTransitions): each input place loses and each
	 * output place gains the weight of its arc.
	 */
	public void fireTransition1(int index) {
		Transition t = transitionsArray.get(index);
		ArrayList<Arc> inputs = t.getConnectTo();
		// Inputs are taken before outputs are given, so a place that is both input (weight 1) and
		// output (weight 2) of the transition goes from 3 to 3 - 1 + 2 = 4.
		for (int j = 0; j < inputs.size(); j++) {
			String placeId = inputs.get(j).getSource().getId();
			marcadoActual.put(placeId, getMarcadoActual(placeId) - inputs.get(j).getWeight());
		}
		ArrayList<Arc> outputs = t.getConnectFrom();
		for (int j = 0; j < outputs.size(); j++) {
			String placeId = outputs.get(j).getTarget().getId();
			marcadoActual.put(placeId, getMarcadoActual(placeId) + outputs.get(j).getWeight());
		}
		// Only setChanged; the caller notifies observers and recomputes enablement.
		setChanged();
	}

	// ------------------------------------------------------------------ timers

	/**
	 * Adds a timer; false when the net already has one with that name.
	 */
	public boolean addTimer(String name) {
		// A null or duplicate name gives false; loadPNML also goes through here, so a repeated
		// timer name in a file keeps only the first.
		if (name == null || getTimer(name) != null)
			return false;
		TimerPN timer = new TimerPN(name);
		timersArray.add(timer);
		setChanged();
		notifyObservers(timer);
		return true;
	}

	private TimerPN getTimer(String name) {
		for (int i = 0; i < timersArray.size(); i++) {
			// The list is untyped, so entries that are not TimerPN are skipped.
			Object t = timersArray.get(i);
			if (t instanceof TimerPN && ((TimerPN) t).name.equals(name))
				return (TimerPN) t;
		}
		return null;
	}

	public boolean removeTimer(String name) {
		TimerPN timer = getTimer(name);
		if (timer == null)
			return false;
		timersArray.remove(timer);
		// GEDManager drops whatever depends on the timer name once the timer is gone.
		GEDManager.removeTimerDependencies(name);
		setChanged();
		notifyObservers();
		return true;
	}

	public boolean addWeeklyTimer(WeeklyTimerPN timer) {
		// Duplicate names are refused, as with addTimer.
		if (timer == null || getWeeklyTimer(timer.name) != null)
			return false;
		weeklyTimersArray.add(timer);
		setChanged();
		notifyObservers(timer);
		return true;
	}

	private WeeklyTimerPN getWeeklyTimer(String name) {
		for (int i = 0; i < weeklyTimersArray.size(); i++) {
			// Every entry is cast, so this list must hold only WeeklyTimerPN objects.
			WeeklyTimerPN t = (WeeklyTimerPN) weeklyTimersArray.get(i);
			if (t.name.equals(name))
				return t;
		}
		return null;
	}

	public boolean removeWeeklyTimer(String name) {
		WeeklyTimerPN timer = getWeeklyTimer(name);
		if (timer == null)
			return false;
		weeklyTimersArray.remove(timer);
		// As in removeTimer, GEDManager drops what refers to this weekly timer.
		GEDManager.removeWeeklyTimerDependencies(name);
		setChanged();
		notifyObservers();
		return true;
	}

	public ArrayList getTemporizadoresArray() {
		// Returns the live list, not a copy.
		return timersArray;
	}

	public ArrayList getWeeklyTimersArray() {
		return weeklyTimersArray;
	}

	// ------------------------------------------------------------------ file

	/**
	 * Writes the net to file (see the net file format shared with the dispatcher).
	 */
	public void savePNML(File file) throws Exception {
		DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		Document pnDOM = builder.newDocument();
		Element pnml = pnDOM.createElement("pnml");
		pnDOM.appendChild(pnml);
		Element net = pnDOM.createElement("net");
		// The net id is the file name without its last extension, e.g. "red.pnml" gives "red";
		// ".red" is kept whole because a dot at index 0 does not count.
		String netName = file.getName();
		if (netName.lastIndexOf('.') > 0)
			netName = netName.substring(0, netName.lastIndexOf('.'));
		net.setAttribute("id", netName);
		net.setAttribute("type", "P/T net");
		pnml.appendChild(net);

		for (int i = 0; i < placesArray.size(); i++) {
			Place place = placesArray.get(i);
			Element el = createPTElement(pnDOM, "place", place);
			// The current marking, not marcadoInicial, is written as initialMarking, so reloading
			// starts from the marking held at save time.
			el.appendChild(valueElement(pnDOM, "initialMarking", String.valueOf(getMarcadoActual(place.getId()))));
			// Written as "1" or "0"; loadPlace reads any value above 0 as true.
			el.appendChild(valueElement(pnDOM, "finalMarking", getMarcadoFin(place.getId()) ? "1" : "0"));
			net.appendChild(el);
		}
		for (int i = 0; i < transitionsArray.size(); i++) {
			Transition transition = transitionsArray.get(i);
			Element el = createPTElement(pnDOM, "transition", transition);
			el.appendChild(valueElement(pnDOM, "orientation", String.valueOf(transition.getAngle())));
			net.appendChild(el);
		}
		for (int i = 0; i < arcsArray.size(); i++) {
			Arc arc = arcsArray.get(i);
			Element el = pnDOM.createElement("arc");
			el.setAttribute("id", arc.getId());
			el.setAttribute("source", arc.getSource().getId());
			el.setAttribute("target", arc.getTarget().getId());
			el.appendChild(valueElement(pnDOM, "inscription", String.valueOf(arc.getWeight())));
			ArcPath path = arc.getArcPath();
			// All points are written, ends included; ids are zero-padded to three digits, e.g. 7
			// becomes "007", and coordinates are rounded to whole numbers.
			for (int j = 0; j < path.getNumPoints(); j++) {
				ArcPathPoint point = path.getPathPoint(j);
				Element pointEl = pnDOM.createElement("arcpath");
				pointEl.setAttribute("id", String.format("%03d", j));
				pointEl.setAttribute("x", String.valueOf(Math.round(point.getX())));
				pointEl.setAttribute("y", String.valueOf(Math.round(point.getY())));
				pointEl.setAttribute("curvePoint", String.valueOf(point.getPointType()));
				el.appendChild(pointEl);
			}
			net.appendChild(el);
		}
		for (int i = 0; i < labelsArray.size(); i++) {
			AnnotationNote note = labelsArray.get(i);
			Element el = pnDOM.createElement("labels");
			// Positions are truncated to int, e.g. 12.7 is written as 12.
			el.setAttribute("x", String.valueOf((int) note.getPositionX()));
			el.setAttribute("y", String.valueOf((int) note.getPositionY()));
			el.setAttribute("w", String.valueOf(note.getNoteWidth()));
			el.setAttribute("h", String.valueOf(note.getNoteHeight()));
			el.setAttribute("border", String.valueOf(note.isShowingBorder()));
			Element text = pnDOM.createElement("text");
			text.setTextContent(note.getText());
			el.appendChild(text);
			net.appendChild(el);
		}
		for (int i = 0; i < timersArray.size(); i++) {
			// Only TimerPN entries are written, matching getTimer.
			if (timersArray.get(i) instanceof TimerPN) {
				Element el = pnDOM.createElement("timer");
				el.setAttribute("name", ((TimerPN) timersArray.get(i)).name);
				net.appendChild(el);
			}
		}
		for (int i = 0; i < weeklyTimersArray.size(); i++) {
			WeeklyTimerPN timer = (WeeklyTimerPN) weeklyTimersArray.get(i);
			Element el = pnDOM.createElement("weeklyTimer");
			el.setAttribute("name", timer.name);
			for (int j = 0; j < timer.intervals.size(); j++) {
				WeeklyTimersManager.Interval interval = (WeeklyTimersManager.Interval) timer.intervals.get(j);
				Element intervalEl = pnDOM.createElement("interval");
				intervalEl.setAttribute("start", String.valueOf(interval.start));
				intervalEl.setAttribute("end", String.valueOf(interval.end));
				intervalEl.setAttribute("isInterval", String.valueOf(interval.isInterval));
				// WeeklyTimersManager splits the days on blanks
				intervalEl.setAttribute("days", String.join(" ", interval.days));
				el.appendChild(intervalEl);
			}
			net.appendChild(el);
		}
		// GEDManager writes its variables, commands, events and logic expressions after the net
		// objects.
		GEDManager.addVariablesToNET(net, pnDOM);
		GEDManager.addCommandsToNET(net, pnDOM);
		GEDManager.addEventsToNET(net, pnDOM);
		GEDManager.addLogicExpressionsToNET(net, pnDOM);

		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		// Output is indented by two spaces and encoded as UTF-8.
		transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
		transformer.transform(new DOMSource(pnDOM), new StreamResult(file));
		Debug.print("Petri net saved to " + file.getAbsolutePath());
	}

	/**
	 * Builds the layout that loadPlace and loadTransition read back: a graphics/position point,
	 * then a name with its value and a graphics/offset point.
	 */
	private Element createPTElement(Document pnDOM, String tag, PlaceTransitionObject pto) {
		Element el = pnDOM.createElement(tag);
		el.setAttribute("id", pto.getId());
		Element graphics = pnDOM.createElement("graphics");
		graphics.appendChild(pointElement(pnDOM, "position", pto.getCentreX(), pto.getCentreY()));
		el.appendChild(graphics);
		Element name = valueElement(pnDOM, "name", pto.getName());
		Element nameGraphics = pnDOM.createElement("graphics");
		nameGraphics.appendChild(pointElement(pnDOM, "offset", pto.getNameOffsetX(), pto.getNameOffsetY()));
		name.appendChild(nameGraphics);
		el.appendChild(name);
		return el;
	}

	private static Element pointElement(Document pnDOM, String tag, double x, double y) {
		Element el = pnDOM.createElement(tag);
		el.setAttribute("x", String.valueOf(x));
		el.setAttribute("y", String.valueOf(y));
		return el;
	}

	/**
	 * Wraps the value in a value child, which is the layout readValue expects.
	 */
	private static Element valueElement(Document pnDOM, String tag, String value) {
		Element el = pnDOM.createElement(tag);
		Element valueEl = pnDOM.createElement("value");
		valueEl.setTextContent(value);
		el.appendChild(valueEl);
		return el;
	}

	/**
	 * Reads the net in filename into this (empty) net: first places and transitions, then what
	 * refers to them, then the logic expressions, which replace those built from the events.
	 */
	public void loadPNML(String filename) throws Exception {
		DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		Document pnDOM = builder.parse(new File(filename));
		// The net element is looked for under the document's root element.
		Element net = (Element) UtilidadesDOM.buscaSubNodo("net", pnDOM.getDocumentElement());
		if (net == null)
			throw new Exception("No <net> element in " + filename);
		// GEDManager is emptied before reading, but the place, transition, arc and note lists are
		// not.
		GEDManager.emptyPNML();
		setURI(filename);

		NodeList nodes = net.getChildNodes();
		// Each pass rescans all child elements and handles only its own tags, so the file order of
		// elements does not matter; tags handled by no pass are ignored.
		for (int pass = 0; pass < 4; pass++) {
			for (int i = 0; i < nodes.getLength(); i++) {
				Node node = nodes.item(i);
				if (!(node instanceof Element))
					continue;
				Element el = (Element) node;
				String tag = el.getNodeName();
				if (pass == 0) {
					if (tag.equals("place"))
						loadPlace(el);
					else if (tag.equals("transition"))
						loadTransition(el);
				} else if (pass == 1) {
					if (tag.equals("arc"))
						loadArc(el);
					else if (tag.equals("labels"))
						loadLabel(el);
					else if (tag.equals("timer"))
						addTimer(el.getAttribute("name"));
					else if (tag.equals("weeklyTimer"))
						loadWeeklyTimer(el);
					else if (tag.equals("variable")) {
						GVariable variable = GEDManager.createGVariable(el);
						if (variable != null)
							GEDManager.addGVariable(variable);
					}
				} else if (pass == 2) {
					if (tag.equals("comando"))
						GEDManager.addCommandFromDOM(el);
					else if (tag.equals("evento"))
						GEDManager.addEventFromDOM(el);
				} else if (tag.equals("logicExpr")) {
					GEDManager.addLogicExprFromDOM(el);
				}
			}
		}
		setChanged();
		// One notification after the whole net is read, with no argument.
		notifyObservers();
	}

	private void loadPlace(Element el) {
		double[] position = readPoint(el, "graphics", "position");
		double[] offset = readPoint((Element) UtilidadesDOM.buscaSubNodo("name", el), "graphics", "offset");
		String id = el.getAttribute("id");
		String name = readValue(el, "name", id);
		// Integer.parseInt throws on a non-numeric marking, which stops the whole load.
		int initial = Integer.parseInt(readValue(el, "initialMarking", "0").trim());
		boolean fin = Integer.parseInt(readValue(el, "finalMarking", "0").trim()) > 0;
		Place place = new Place(position[0], position[1], id, name, offset[0], offset[1], initial, 0, 0);
		// Stored before addPlace so that it keeps these values instead of its defaults.
		marcadoActual.put(id, initial);
		marcadoInicial.put(id, initial);
		marcadoFin.put(id, Boolean.valueOf(fin));
		addPlace(place);
	}

	private void loadTransition(Element el) {
		double[] position = readPoint(el, "graphics", "position");
		double[] offset = readPoint((Element) UtilidadesDOM.buscaSubNodo("name", el), "graphics", "offset");
		String id = el.getAttribute("id");
		String name = readValue(el, "name", id);
		// The orientation must be an integer, e.g. "90"; a value such as "90.0" makes parseInt
		// throw.
		int angle = Integer.parseInt(readValue(el, "orientation", "0").trim());
		addTransition(new Transition(position[0], position[1], id, name, offset[0], offset[1], angle));
	}

	private void loadArc(Element el) {
		PlaceTransitionObject source = getPlaceTransitionObject(el.getAttribute("source"));
		PlaceTransitionObject target = getPlaceTransitionObject(el.getAttribute("target"));
		// Arcs whose ends are not in the net are skipped with a warning, not loaded.
		if (source == null || target == null) {
			System.out.println("WARNING: arc " + el.getAttribute("id") + " joins unknown objects");
			return;
		}
		// A missing inscription gives weight 1.
		Arc arc = new Arc(source, target, Integer.parseInt(readValue(el, "inscription", "1").trim()));
		// The ends are recomputed from the objects; only the points between them are read.
		Vector points = UtilidadesDOM.buscaListaSubnodos("arcpath", el);
		// With 4 arcpath elements only indices 1 and 2 are read; 0 and 3 are the ends.
		for (int i = 1; i < points.size() - 1; i++) {
			Element point = (Element) points.get(i);
			arc.getArcPath().insertPoint(Double.parseDouble(point.getAttribute("x")),
					Double.parseDouble(point.getAttribute("y")),
					Boolean.parseBoolean(point.getAttribute("curvePoint")));
		}
		// addArc can still refuse the arc, e.g. if both ends are places.
		addArc(arc);
	}

	private void loadLabel(Element el) {
		Element text = (Element) UtilidadesDOM.buscaSubNodo("text", el);
		// A missing text element gives an empty note.
		addAnnotation(new AnnotationNote(text == null ? "" : text.getTextContent(),
				(int) Double.parseDouble(el.getAttribute("x")), (int) Double.parseDouble(el.getAttribute("y")),
				(int) Double.parseDouble(el.getAttribute("w")), (int) Double.parseDouble(el.getAttribute("h")),
				!"false".equals(el.getAttribute("border"))));
	}

	private void loadWeeklyTimer(Element el) {
		Vector intervals = new Vector();
		Vector nodes = UtilidadesDOM.buscaListaSubnodos("interval", el);
		for (int i = 0; i < nodes.size(); i++) {
			Element intervalEl = (Element) nodes.get(i);
			WeeklyTimerPN.Interval interval = new WeeklyTimerPN.Interval();
			interval.start = Long.parseLong(intervalEl.getAttribute("start"));
			interval.end = Long.parseLong(intervalEl.getAttribute("end"));
			interval.isInterval = Boolean.parseBoolean(intervalEl.getAttribute("isInterval"));
			// Days may be split by blanks or commas, e.g. "a,b c" gives three days; an empty
			// attribute gives one empty piece, which the check below skips.
			String[] days = intervalEl.getAttribute("days").trim().split("[\\s,]+");
			for (int j = 0; j < days.length; j++) {
				if (days[j].length() > 0)
					interval.days.add(days[j]);
			}
			intervals.add(interval);
		}
		// A weekly timer whose name is already used is dropped by addWeeklyTimer.
		addWeeklyTimer(new WeeklyTimerPN(el.getAttribute("name"), intervals));
	}

	/**
	 * x and y of the element parent/child under el; 0, 0 when missing.
	 */
	private static double[] readPoint(Element el, String parent, String child) {
		Element p = (Element) UtilidadesDOM.buscaSubNodo(parent, el);
		Element c = (Element) UtilidadesDOM.buscaSubNodo(child, p);
		// A missing child gives 0, 0, so the object is placed at the origin.
		if (c == null)
			return new double[] {0, 0};
		return new double[] {Double.parseDouble(c.getAttribute("x")), Double.parseDouble(c.getAttribute("y"))};
	}

	/**
	 * Text of the element tag/value under el, or def when missing.
	 */
	private static String readValue(Element el, String tag, String def) {
		Node value = UtilidadesDOM.buscaSubNodo("value", UtilidadesDOM.buscaSubNodo(tag, el));
		// The default is returned when the value element is missing, e.g. readValue(el,
		// "inscription", "1") gives "1".
		return (value == null) ? def : value.getTextContent();
	}
}
