/*
 * Generates Java source text for a Petri-net event that waits for a subscribed message and can
 * also check the message's field values against conditions entered in a table. Settings come
 * either from Swing dialogs (readDataGui) or from an XML element (readDataDOM), and both paths end
 * in buildEventName, which fixes the key expression the generated code passes to eventsHandler.
 * generateInitCode emits the subscribe call. generateEvaluateCode emits a block that sets
 * retVal_<id>, picking one of four check methods from the recently and evalFields flags. Field
 * checks recurse through evaluateMsgFields, which numbers tmp variables through the shared static
 * index, so generation for one event must finish before another starts.
 */
package org.SymeTix.valneNix.guiGraphEditor;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JFrame;

import org.SymeTix.valneNix.global.Constants;
import org.SymeTix.valneNix.guiGraphics.CrearGui;
import org.SymeTix.valneNix.guiPetriNet.ConstantsGui;
import org.SymeTix.valneNix.guiPetriNet.CrearDatos;
import org.SymeTix.valneNix.guiPetriNet.PlaceTransitionObject;
import org.SymeTix.valneNix.guiPetriNet.UtilidadesDOM;
import org.SymeTix.valneNix.messages.FieldDataTypes;
import org.SymeTix.valneNix.messages.TypeClass;
import org.SymeTix.valneNix.messages.TypeField;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;


/**
 * Implementing Constants lets the column keys (VALOR, OPERADOR, CONDICION, ...) and the operator,
 * condition and type codes be used unqualified throughout.
 */
public class EventEvaluateMsg extends Event implements Constants{

	/**
	 * Resolves global variables and converts the condition table to and from DOM. It is shared,
	 * not copied, by the copy constructor and copy.
	 */
	private GraphEditDataManager GEDManager;

	/**
	 * Per-field conditions keyed by field name. evaluateMsgFields reads its VALOR, OPERADOR and
	 * PARAMETRIZADO columns, and ARRAY_T fields hold nested Tabla values. It is replaced by the
	 * dialog result in readMsgDataGui and rebuilt in readDataDOM.
	 */
	public Tabla tablaEvento; 
	
	/**
	 * Static, so all instances share it. It numbers the generated tmpN variables: evaluateMsg
	 * resets it to 0, and getEvent and the class and array branches of evaluateMsgFields advance it.
	 */
	public static int index = 0;

	
	/**
	 * When true, publisherName is emitted as a globals.<name> reference instead of a quoted
	 * literal. It is saved under the attribute publisherNameIsVar; subscriberTypeIsVar and
	 * topicNameIsVar work the same way for publisherType and topicName.
	 */
	protected boolean subscriberNameIsVar;
	
	protected boolean subscriberTypeIsVar;
	
	protected boolean topicNameIsVar;
	

	/**
	 * Java source fragments filled by generateSubscribeInfoCode and read only by generateInitCode.
	 * They are not copied by the copy constructor, because each generate call rebuilds them.
	 */
	private String subscriberNameCode;
	
	private String subscriberTypeCode;
	
	private String topicNameCode;
	
	public int id_fila_tabla;
	private Object instancia;
	
	/**
	 * A Java expression, not a value, that joins the topic or message name with the publisher name
	 * and type. For example, topic "scan" as a literal, publisher "r1" as a literal and type
	 * variable T give "scan" + "r1" + globals.T. It stays null until buildEventName runs.
	 */
	private String eventName;


	/**
	 * Flags and eventName are copied. The table is duplicated, so editing the copy's conditions
	 * leaves the source untouched, while GEDManager and instancia are shared.
	 */
	public EventEvaluateMsg(EventEvaluateMsg c) {
		super(c);
		GEDManager = c.GEDManager;
		this.eventName = c.eventName;
		this.subscriberNameIsVar = c.subscriberNameIsVar;
		this.subscriberTypeIsVar = c.subscriberTypeIsVar;
		this.topicNameIsVar = c.topicNameIsVar;
		tablaEvento = c.tablaEvento.duplica();
		this.index = this.index;
		this.id_fila_tabla  = c.id_fila_tabla;
		this.instancia = c.instancia;
	}
	

	
	/**
	 * Leaves id, name, type and placeTransitionId unset. readDataDOM fills them through
	 * super.readDataDOM before it uses them.
	 */
	public EventEvaluateMsg (Tabla tablaEvento, GraphEditDataManager GEDM){		
		this.tablaEvento = tablaEvento;
		this.GEDManager = GEDM;
	}
	
	
	public EventEvaluateMsg (String idTransicion, String type, String name, String id, Tabla tablaEvento, GraphEditDataManager GEDM){		
		this.id = id;
		this.type= type;
		this.name = name;
		this.placeTransitionId = idTransicion;
		this.tablaEvento = tablaEvento;
		this.GEDManager = GEDM;
	}

	
	public GVariable getGVariable(String nameVar){
		return GEDManager.getGVariable(nameVar);
	}


	@Override
	public EventEvaluateMsg duplicate(){
		return (new EventEvaluateMsg(this));
	}

	
	/**
	 * Unlike the copy constructor, this leaves eventName and the three IsVar flags as they were
	 * and copies only what super.copy sets plus the fields below.
	 */
	public void copy(EventEvaluateMsg c){
		super.copy(c);
		GEDManager = c.GEDManager;
		tablaEvento = c.tablaEvento.duplica();
		this.index = this.index;
		this.id_fila_tabla  = c.id_fila_tabla;
		this.instancia = c.instancia;
	}

	
	
	/**
	 * Turns each of the three names into Java source: globals.<name> when its flag is set,
	 * otherwise a quoted literal. For example, topicName scan with topicNameIsVar false becomes
	 * "scan" in quotes. Both generate methods call this first so the code reflects current
	 * settings.
	 */
	public void generateSubscribeInfoCode()
	{
		
		if(subscriberNameIsVar)
			subscriberNameCode =  new String ("globals." + publisherName);
		else
			subscriberNameCode = new String ("\"" + publisherName + "\"" );
		
		if(subscriberTypeIsVar)
			subscriberTypeCode =  new String ("globals." + publisherType);
		else
			subscriberTypeCode =  new String ("\"" + publisherType + "\"" );
		if(topicNameIsVar)
			topicNameCode =  new String ("globals." + topicName);
		else
			topicNameCode =  new String ("\"" + topicName + "\"");

	}
	
	/**
	 * Wraps a single eventsHandler.subscribeEvent call in start and end marker comments tagged
	 * with id. The call passes the topic, the message name as a literal, the publisher name and
	 * type code, 0 and petriNetId, and the generated class must have eventsHandler and petriNetId
	 * in scope.
	 */
	@Override
	
	public String generateInitCode(String prefix, String tabs) {
		
		generateSubscribeInfoCode();
		
		String retVal = new String(tabs +"//#Start_INIT_CODE_EVENT_" + id + "\n");
		
		retVal = retVal + tabs+"	eventsHandler.subscribeEvent("
				+ "new String(" + topicNameCode + "), "
				+ "new String(\""+ name + "\"), "+ subscriberNameCode + " , "
				+ subscriberTypeCode + " , 0, petriNetId);";
		
		
		retVal = retVal + tabs +"\n	//#End_INIT_CODE_EVENT_" + id + "\n";
		return retVal;
	}

	/**
	 * This event has no run-phase code, so callers receive null.
	 */
	@Override
	public String generateRunCode(String prefix, String tabs) {
		return null;
	}



	
	
	/**
	 * Declares retVal_<id> as true and appends one check block. recently plus evalFields gives
	 * checkFieldsRecently, recently alone gives checkArrivalRecently, evalFields alone gives
	 * checkFieldsAnyTime, and neither gives checkArrivalAnyTime. name is passed so evaluateMsg can
	 * look up the message type.
	 */
	@Override
	public String generateEvaluateCode(String prefix, String tabs){
		

		String retVal = new String(tabs +"//#Start_CODE_EVENT_" + id + "\n");
		retVal = retVal + tabs + "boolean retVal_"  + id +  " = true;\n";
		
		generateSubscribeInfoCode();
		
		
		System.out.println("KMVVVVVVVV name=" + name  + " eventName= " + eventName);
		
		// Both paths use eventName, which buildEventName sets from readDataGui or readDataDOM.
		if (recently){
			if (this.evalFields){
				retVal = retVal + checkFieldsRecently(name,tabs);
			}
			else {
				retVal = retVal + checkArrivalRecently(name,tabs);
			}
		}
		else{
			if (this.evalFields){
				retVal = retVal + checkFieldsAnyTime(name,tabs);
			}
			else{
				retVal = retVal + checkArrivalAnyTime(name,tabs);
			}
		}


		retVal = retVal + tabs + "//#End_CODE_EVENT_" + id + "\n";
		return retVal;
	}

	
	/**
	 * In broadcast-only mode the publisher name and type are forced to the literal ALL. Without
	 * topics, the topic is the message name. It returns false if any dialog it opens is not
	 * confirmed, and in that case eventName is not rebuilt.
	 */
	@Override
	public boolean readDataGui (JFrame container) {
				
		
		if (CrearGui.isOnlyBroadcast){
			publisherName = new String("ALL");
			publisherType = new String("ALL");
			this.subscriberNameIsVar = false;
			this.subscriberTypeIsVar = false;
			this.topicNameIsVar = false;			
		}

		if(!CrearGui.useTopicsComm){
			topicName = this.name;
			this.topicNameIsVar = false;	
		}			
					
		// When topics are off and broadcast is forced, no communication setting is left to ask
		// for, so the short-circuit skips the dialog. Otherwise the dialog must be confirmed.
		// eventName is built before the field dialog opens.
		if (((!CrearGui.useTopicsComm) && (CrearGui.isOnlyBroadcast)) || readJIPCDataGui()) {
			buildEventName();
					
				
			System.out.println("KMVVVVVVVV readDataGui name=" + name  + " eventName= " + eventName);

			return readMsgDataGui(container);
		} else {
			return false;
		}
	}
		


	
	
	/**
	 * The first term is the topic (a global or a literal) when topics are used, otherwise the
	 * quoted message name. The publisher name and type are then appended as + terms. It must run
	 * after the publisher fields are set and before any generate call.
	 */
	private void buildEventName() {
		if (CrearGui.useTopicsComm && topicNameIsVar)
			this.eventName = new String ("globals." + topicName);
		else if (CrearGui.useTopicsComm)
			this.eventName = new String ("\"" +topicName + "\"");
		else
			this.eventName = new String ("\"" + name + "\"");
		if (subscriberNameIsVar)
			this.eventName = eventName + " + globals." + publisherName;
		else
			this.eventName = eventName + " + \"" + publisherName + "\"";
		if (this.subscriberTypeIsVar)
			this.eventName = eventName + " + globals." + publisherType;
		else
			this.eventName = eventName + " + \"" + publisherType + "\"";
	}

/**
 * Returns false without showing anything when name is null. Otherwise it shows the dialog built on
 * this event and returns the dialog's initialized flag once setVisible returns.
 */
public boolean readJIPCDataGui (){

		if (name != null) {
			EventEvaluateJIPCMsgDialog dialog = new EventEvaluateJIPCMsgDialog(this, CrearGui.isOnlyBroadcast, CrearGui.useTopicsComm);
			dialog.setVisible(true);
			if (dialog.initialized) {
				return true;

			} else 
				return false;
		} else
			return false;
	}


	
	/**
	 * Looks up the message type by name. With evalFields off there is nothing to ask, so it
	 * returns true. An existing table reopens Datos prefilled with it, and a missing one opens a
	 * fresh Datos. tablaEvento is replaced only when the dialog reports inicializado, so
	 * cancelling keeps the previous conditions.
	 */
	public boolean readMsgDataGui (JFrame container) {

	    TypeClass obj = ConstantsGui.listOfMessages.get(name);
	    
	    if (evalFields){
			if (tablaEvento != null){
				Datos datos = new Datos (container, obj ,EVENTO, true); 
				datos.setTablaDatos(tablaEvento);
				datos.actualizaInterfaz();
				datos.show();
        		                      
                if (datos.inicializado){
                	tablaEvento = datos.getTablaDatos();
                	return true;
                }                                                    
                return false; 
			}
			else {
	    
			Datos datosEvento = new Datos (container, obj, EVENTO); 

			if (datosEvento.inicializado){
				tablaEvento = datosEvento.getTablaDatos();				
				return true;
			}
			else 
				return false;
			}
	    }
	    else
	    		return true;
	    
	    
	    
	    }


	/**
	 * Reads the attributes written by getJIPCDataDOMElement; the subscriber flags are stored under
	 * publisher-prefixed names. Boolean.valueOf returns false for any text other than true,
	 * ignoring case. The topic is read only when topics are in use; otherwise it mirrors name, as
	 * in readDataGui.
	 */
	public boolean readJIPCDataDOM(Element inputEventElement) {

		try {

			publisherName = inputEventElement
					.getAttribute("publisherName");
			publisherType = inputEventElement
					.getAttribute("publisherType");			

			subscriberNameIsVar = Boolean.valueOf(
					inputEventElement.getAttribute("publisherNameIsVar"));
			subscriberTypeIsVar = Boolean.valueOf(
					inputEventElement.getAttribute("publisherTypeIsVar"));  
			
			if(CrearGui.useTopicsComm){
				topicName = inputEventElement
						.getAttribute("topicName");
				topicNameIsVar = Boolean.valueOf(inputEventElement
					.getAttribute("topicNameIsVar"));		
			}
			else{
				topicName = name;					
				topicNameIsVar = false;	
			}
			
			return true;

		} catch (Exception e) {
			// Any exception while reading is reported on standard error with whichever of id, name
			// and placeTransitionId are set, and the method returns false.
			String errorMsg = new String(
					"WARNING: Could not add JIPC data to command:\n");
			if (id != null)
				errorMsg = errorMsg + "	 ID=" + id;
			if (name != null)
				errorMsg = errorMsg + " Command name=" + name;
			if (placeTransitionId != null)
				errorMsg = errorMsg + " placeTransId=" + placeTransitionId;
			errorMsg = errorMsg
					+ "	 \n It must have been created for IPC  \n";
			System.err.println(errorMsg);
			return false;
		}
	}

	
	/**
	 * super.readDataDOM runs first because every later step uses name, id or placeTransitionId.
	 * Then come the publisher attributes and buildEventName, so eventName is ready before any code
	 * is generated.
	 */
	@Override
	public boolean readDataDOM(Element inputEventElement) {

		try {

			super.readDataDOM(inputEventElement);
			readJIPCDataDOM(inputEventElement);
			buildEventName();
			PlaceTransitionObject placeTransSeleccionado;

			// Ids starting with P are looked up as places and all others as transitions.
			if (placeTransitionId.startsWith("P"))
				placeTransSeleccionado = CrearDatos.getDataLayer().getPlace(
						placeTransitionId);
			else
				placeTransSeleccionado = CrearDatos.getDataLayer()
						.getTransition(placeTransitionId);


			Node nodoDatos = UtilidadesDOM.buscaSubNodo("tablaDatos",inputEventElement);
			
			TypeClass obj = ConstantsGui.listOfMessages.get(name);
			
			// The table is rebuilt from the message type's current fields first, and the saved
			// tablaDatos node is then applied to it by GEDManager. Any exception in these steps
			// prints a warning and returns false.
			tablaEvento = InspectorMensajes.buscaCampos (obj,EVENTO);			
	    	
			GEDManager.retocarTablaDatos(nodoDatos,tablaEvento,EVENTO);


			placeTransSeleccionado.setTareaAsignada(true);

			return true;

		} catch (Exception e) {

			String errorMsg = new String(
					"WARNING: Could not add Evaluate_Msg event:\n");
			System.err.println(errorMsg);
			return false;

		}

	}

	
	/**
	 * Null strings are skipped, while the three flags are always written as true or false. The
	 * same element is returned so calls can be chained.
	 */
	public Element getJIPCDataDOMElement(Element eventElement) {
		if (publisherName != null)
			eventElement.setAttribute("publisherName",
					publisherName);
		if (publisherType != null)
			eventElement.setAttribute("publisherType",
					publisherType);
		if (topicName != null)
			eventElement.setAttribute("topicName",
					topicName);
			
		
		eventElement.setAttribute(
				"publisherNameIsVar", Boolean
						.toString(subscriberNameIsVar));
		eventElement.setAttribute(
				"publisherTypeIsVar", Boolean
						.toString(subscriberTypeIsVar));
		eventElement.setAttribute(
				"topicNameIsVar", Boolean
						.toString(topicNameIsVar));
		
		return eventElement;
	}

	/**
	 * Adds the publisher and topic attributes and appends the condition table as a child element
	 * built by GEDManager.
	 */
	@Override
	public Element getDOMElement(Document document) {
		Element eventElement = super.getDOMElement(document);

		getJIPCDataDOMElement(eventElement);
		Element tablaElement = GEDManager.createTablaDatosElement(tablaEvento,document);
		eventElement.appendChild(tablaElement);
				
		return eventElement;
	}


	/**
	 * For example, type EVENT, name Pose and id E3 give EVENT - Pose : E3.
	 */
	@Override
	public String getDescription() {
		return (type + " - " + name + " : " + id);
	}

	@Override
	public boolean notifyRemove(Class type, Object element) {
		return false;
	}

	public Object getInstancia() {
		return instancia;
	}

	public void setInstancia(Object instancia) {
		this.instancia = instancia;
	}

	/**
	 * The emitted block reads the event's arrival time and evaluates the fields only if the event
	 * came after resetTime, a variable of the generated code. Otherwise it sets retVal_<id> to
	 * false. msgName selects the message type, and eventName is the runtime key.
	 */
	public String checkFieldsRecently(String msgName,String tabs){
		String retVal = new String(tabs + "{\n");
		retVal = retVal + tabs + "\tlong evenTime = eventsHandler.getTimeEvent(new String(" + eventName + ")); \n";
		retVal = retVal + tabs + "\tif (evenTime > resetTime){ \n";
		retVal = retVal + evaluateMsg(msgName, tabs + "\t\t");
		retVal = retVal + tabs + "\t} else {\n";
		retVal = retVal + tabs + "\t\tretVal_" + id + " = false; \n";
		retVal = retVal + tabs + "\t}\n";
		retVal = retVal + tabs + "}\n";
		
		return retVal;
	}
	
	/**
	 * Same as checkFieldsRecently, except that any arrival counts: a time above 0 lets the fields
	 * be checked.
	 */
	public String checkFieldsAnyTime(String msgName,String tabs){
		String retVal = new String(tabs + "{\n");
		retVal = retVal + tabs + "\tlong evenTime = eventsHandler.getTimeEvent(new String(" + eventName + ")); \n";
		retVal = retVal + tabs + "\tif (evenTime > 0){ \n";
		retVal = retVal + evaluateMsg(msgName, tabs + "\t\t");
		retVal = retVal + tabs + "\t} else {\n";
		retVal = retVal + tabs + "\t\tretVal_" + id + " = false; \n";
		retVal = retVal + tabs + "\t}\n";
		retVal = retVal + tabs + "}\n";

		return retVal;
	}
	
	/**
	 * Only arrival is tested, so msgName is not used. The result is whether the event came after
	 * resetTime.
	 */
	public String checkArrivalRecently(String msgName,String tabs){
		String retVal = new String(tabs + "{\n");
		retVal = retVal + tabs + "\tlong evenTime = eventsHandler.getTimeEvent(new String(" + eventName + ")); \n";
		retVal = retVal + tabs + "\tretVal_" + id + " =  (evenTime > resetTime); \n";
		retVal = retVal + tabs + "}\n";
		
		return retVal;
	}

	/**
	 * Only arrival is tested: the result is true when the handler reports a time above 0 for
	 * eventName.
	 */
	public String checkArrivalAnyTime(String msgName,String tabs){
		String retVal = new String(tabs + "{\n");
		retVal = retVal + tabs + "\tretVal_" + id + " = (eventsHandler.getTimeEvent(new String(" + eventName + "))>0); \n";
		retVal = retVal + tabs + "}\n";
		
		return retVal;
	}


	
	/**
	 * Resets index so every evaluate block starts at tmp0. getEvent then declares tmp0 and
	 * advances index to 1, and the fields are compared on tmp0. It returns null when msgName is
	 * not a known message type.
	 */
	public String evaluateMsg (String msgName,String tabs ){
		String retVal = null;
		index = 0;
		// actual is captured before getEvent advances index, so the field walk refers to the
		// message variable just declared.
		int actual = this.index;


		TypeClass classType = ConstantsGui.listOfMessages.get(msgName);
		
		if (classType==null){
			System.out.println("CmdPublishMsg ERROR: " + name  + "Is not in the list of messages");
			return null;
		}

		retVal = new String(tabs + "//evaluating " + msgName  + "\n");

		retVal = retVal +  this.getEvent(msgName, tabs, this.index);
		// With id E3 the prefix is retVal_E3 = retVal_E3 && , so every comparison line ANDs into
		// the result and one failing field makes it false.
		String newPrefix = "retVal_"  + id +  " = retVal_"  + id +  " && ";	
		retVal = retVal + evaluateMsgFields (this.tablaEvento, classType.fields, newPrefix, tabs, (new String("tmp" + actual)), (new String("retVal_"  + id)), actual); 

		return retVal;
	}

	/**
	 * Declares a Message tmp<currentIndex> filled from eventsHandler.getEventVal(eventName) and
	 * advances index so nested variables get later numbers.
	 */
	public String getEvent(String msgName, String tabs, int currentIndex){
		
		String retValStr = tabs + "Message tmp" + currentIndex + " =  \n";
		retValStr = retValStr +tabs + "	 eventsHandler.getEventVal(" + eventName + ");\n";
		this.index ++;
		
		return retValStr;
	}
	
	/**
	 * Walks the fields in Hashtable key order, not declaration order, and emits one statement per
	 * constrained field that starts with prefix, so the results combine. element is the expression
	 * for the current message or sub-field, and boolResult names the accumulator that array checks
	 * update. It returns null when prefix is null.
	 */
	public String evaluateMsgFields (Tabla tablaDatos, Hashtable<String, TypeField> fieldTypes, 
			String prefix, String tabs, String element, String boolResult, int tmpIndex){ 
		
		String retVal = new String (tabs + "\n ");
		
		if (prefix == null){
			return null;
		}
		

		for (Enumeration enumFields = fieldTypes.keys();enumFields.hasMoreElements();){
				String fieldName = (String)enumFields.nextElement();
				TypeField fieldType  = fieldTypes.get(fieldName);

				// A field with no VALOR imposes no condition and emits nothing.
				Object valor = tablaDatos.get(fieldName, VALOR);

				if (valor == null){
					continue;
				}
				
				switch (fieldType.classType.dataType) {
				case BYTE_T:
				case CHAR_T:
				case BOOLEAN_T:
				case INT_T:
				case LONG_T:
				case FLOAT_T:
				case DOUBLE_T:
				case SHORT_T:
					retVal = retVal + compareValField(tablaDatos,fieldName,tabs,prefix,element);
					break;
				case STRING_T:
					// Strings are compared through compareTo against 0 with the chosen operator.
					// For example, IGUAL with value ok emits compareTo("ok") == 0.
					Integer operator = (Integer) tablaDatos.get(fieldName, OPERADOR);
					String retStringVal = new String("");					
					
					Boolean estaParametrizado = (Boolean) tablaDatos.get(fieldName, PARAMETRIZADO);
					
					// A parametrized field holds a GVariable in VALOR and is compared against
					// String.valueOf(globals.<name>) at run time.
					if ((estaParametrizado != null) && (estaParametrizado.booleanValue())) {					
						
						GVariable variable = (GVariable) valor;
						
						retStringVal = tabs + prefix + "(((String) (" + element + ".getFieldVal(\""+fieldName+"\"))).compareTo(String.valueOf(globals."+variable.name+"))" + this.getOperatorString(operator) + " 0); \n";
						
					} else {
						
						String stringVal = (String) valor;
																								
						retStringVal = tabs + prefix + "(((String) (" + element + ".getFieldVal(\""+fieldName+"\"))).compareTo(\""+stringVal+"\")" + this.getOperatorString(operator) + " 0);\n";
					}
					
					
					
					retVal = retVal + retStringVal;
					
					break;
				case CLASS_T:
					// A nested class gets its own tmp variable numbered from index and is walked
					// recursively, one tab deeper.
					int newIndex = this.index;
					this.index = this.index + 1;
					retVal = retVal + tabs + "MessageField tmp" + (newIndex) + " =  " + element+".getField(\"" + fieldName +"\");\n";					
					retVal = retVal + evaluateMsgFields ((Tabla) valor, fieldType.classType.fields, prefix, tabs + "\t", new String("tmp" + newIndex), boolResult, newIndex);
					break;
				case ARRAY_T:
					String componentClass = null;
					// the primitive cases fall through so the Java type name is set only once
					switch (fieldType.componentsFieldType.classType.dataType){
						case BYTE_T:
							if (componentClass == null)
								componentClass = new String ("byte");
						case CHAR_T:
							if (componentClass == null)
								componentClass = new String ("char");
						case BOOLEAN_T:
							if (componentClass == null)
								componentClass = new String ("boolean");
						case INT_T:
							if (componentClass == null)
								componentClass = new String ("int");
						case LONG_T:
							if (componentClass == null)
								componentClass = new String ("long");
						case FLOAT_T:
							if (componentClass == null)
								componentClass = new String ("float");
						case DOUBLE_T:
							if (componentClass == null)
								componentClass = new String ("double");
						case SHORT_T:
							if (componentClass == null)
								componentClass = new String ("short");
						case STRING_T:	
							if (componentClass == null)
								componentClass = new String ("String");
						
							// A primitive array whose VALOR is a plain array goes to
							// compareValField, and continue moves on to the next field. A Tabla
							// value falls through to the per-entry handling shared with arrays of
							// classes.
							boolean isArrayOfPrimiExprs = valor.getClass() == Tabla.class;
								
							if (! isArrayOfPrimiExprs){
								retVal = retVal + compareValField(tablaDatos,fieldName,tabs,prefix,element);
								continue;
							}
							
						case CLASS_T:
							// Each row j of this table is one condition, with CONDICION,
							// EXISTENCIA, INDICE, ES_INDICE, LOGICA and PARENTESIS columns and a
							// nested value table under REF_TABLA_DATOS. The array is bound to
							// tmp<ind>, and index is advanced past it.
							Tabla tablaDatosArray = (Tabla) valor;
							int sizeT = tablaDatosArray.size();
							int ind = this.index;
							String vectorName = new String ("tmp" + ind);
							boolean isArrayOfClases = false;
							
							if (fieldType.componentsFieldType.classType.dataType == FieldDataTypes.CLASS_T){
								retVal = retVal + tabs + "MessageField[] tmp" + this.index + " = (MessageField[]) (" +element +".getFieldVal(\"" +fieldName+"\")); \n";								
								isArrayOfClases = true;
							} else {
								int anterior = (this.index - 1);
								retVal = retVal + tabs + componentClass +  "[] tmp" + this.index + " = (" + componentClass + "[]) (" +element +".getFieldVal(\"" +fieldName+"\")); \n";
							}
							
							this.index = this.index +1;
							
							retVal = retVal + tabs + "{\n";
							
							String finalExpr = new String("");
							
							// Each row emits its own localResult_<field>_<j> inside a block and
							// appends it to finalExpr with its connector and parentheses.
							for(int j=0; j<sizeT; j++){
								Integer clave = j;
								Tabla tablaDat = (Tabla) tablaDatosArray.get(Integer.valueOf(j), REF_TABLA_DATOS);
						        int condicion = (((Integer) tablaDatosArray.get(clave, CONDICION)).intValue());
						 		int existencia = (((Integer) tablaDatosArray.get(clave, EXISTENCIA)).intValue());
						 		int indice = (((Integer) tablaDatosArray.get(clave, INDICE)).intValue());
						 		boolean es_indice = (((Boolean) tablaDatosArray.get(clave, ES_INDICE)).booleanValue());
								int logica = (((Integer) tablaDatosArray.get(clave, LOGICA)).intValue());
								int parentesis = (((Integer) tablaDatosArray.get(clave, PARENTESIS)).intValue());
								String e = new String("tmp" + ind + ".length");
								
								Collection colection = (tablaDat.getColNoNull(VALOR));
								retVal = retVal + tabs + "\tboolean localResult_" + fieldName + "_"+ j + ";\n";
								retVal = retVal + tabs + "\t{\n";
								
								// With no values, the row constrains only the array length against
								// indice. For example, DEBE with ES_INDICE false and indice 3
								// emits (tmpN.length < 3). Combinations not listed get a warning
								// comment and add nothing to finalExpr.
								if (colection.isEmpty()){
									String localCond = null;	

									if (((condicion == DEBE) && (!es_indice)) ||
									    ((condicion == SI) && (existencia == NO_EXISTE) && (!es_indice))){
									    	localCond = new String(" < ");
									}
									else if (
											( (condicion == SI) && (existencia == EXISTE) && (!es_indice)) ||
										     ((condicion == DEBE) && (existencia == EXISTE) &&  (es_indice))){
										localCond = new String(" == ");
									}
									else if  (
											( (condicion == SI) && (existencia == EXISTE) &&  (es_indice)) ||
										     ( (condicion == DEBE) && (existencia == EXISTE) &&  (!es_indice))){
										localCond = new String(" >= ");
									}
								    else if ((condicion == DEBE) && (existencia == NO_EXISTE) && (es_indice)){
								    	localCond= new String(" != ");
								    }

									if (localCond!= null){
										retVal = retVal + tabs + "\t\tlocalResult_" + fieldName + "_"+ j + " = (" + e + localCond + indice +");\n";
										finalExpr = finalExpr + " " + getLogicaFromTabla(logica) + openParentesisFromTabla(parentesis) +  " localResult_" + fieldName + "_" + j + closeParentesisFromTabla(parentesis);										
									}
									else {
										System.out.println("WARNING: condicion= " + condicion + "existencia = " + existencia + "indice= " +indice);
										retVal = retVal + tabs + "\t\t//WARNING CASE NOT CONTEMPLATED"; 
									}
								}
								else if (! es_indice){
									retVal = retVal + tabs + "\t\tint valid_elements = 0;\n";
									retVal = retVal + tabs + "\t\tboolean retVal_" + ind + " = true;\n";
									retVal = retVal + tabs + "\t\tfor (int i = 0; i < " + vectorName + ".length; i++){\n";
									// Class elements recurse with their own retVal_<ind>
									// accumulator and tmp<ind>[i] as the element. Primitive
									// elements are compared directly with the row's operator and
									// value.
									if (isArrayOfClases){
										retVal = retVal + evaluateMsgFields(tablaDat, fieldType.componentsFieldType.classType.fields, 
												("retVal_" + ind + " = retVal_" + ind + " && "), tabs + "\t\t\t", "tmp" + ind + "[i]" , "retVal_" + ind, tmpIndex + 1);
									}
									else{
										Integer operatorN = (Integer) tablaDat.get(fieldName, OPERADOR);
										Object value = tablaDat.get(fieldName, VALOR);
										retVal = retVal + tabs + "\t\t\tretVal_" + ind + " = retVal_" + ind + " && (" + elementCompare("tmp" + ind + "[i]", componentClass, getOperatorString(operatorN), value) + ");\n" ;
									}
									retVal = retVal + tabs + "\t\t\tif (retVal_" + ind + "){\n";
									retVal = retVal + tabs + "\t\t\t\tvalid_elements = valid_elements +1;\n";
									retVal = retVal + tabs + "\t\t\t}\n";
									retVal = retVal + tabs + "\t\t}\n";
									
									String localCond = null;
									if ((condicion == DEBE) && (existencia == NO_EXISTE))
										localCond = new String(" != ");
									else if ((condicion == SI) && (existencia == NO_EXISTE))
										localCond = new String(" < ");
									else if ((condicion == DEBE) && (existencia == EXISTE))
										localCond = new String(" == ");
									else if ((condicion == SI) && (existencia == EXISTE))
										localCond = new String(" >= ");
									
									if (localCond != null){
										retVal = retVal + tabs + "\t\tlocalResult_" + fieldName + "_"+ j + " = (valid_elements " + localCond + indice +");\n";
										finalExpr = finalExpr + " " + getLogicaFromTabla(logica) + openParentesisFromTabla(parentesis) +  " localResult_" + fieldName + "_" + j + closeParentesisFromTabla(parentesis);										
									}
									else {
										System.out.println("WARNING: condicion= " + condicion + "existencia = " + existencia + "indice= " +indice);
										retVal = retVal + tabs + "\t\t//WARNING CASE NOT CONTEMPLATED"; 
									}
								}
								else {
									retVal = retVal + tabs + "\t\tboolean retVal_" + ind + " = true;\n";		
									
									if (isArrayOfClases){
										retVal = retVal + evaluateMsgFields(tablaDat, fieldType.componentsFieldType.classType.fields, 
												("retVal_" + ind + " = retVal_" + ind + " && "), tabs + "\t\t\t", "tmp" + ind + "[" + indice + "]" ,  "retVal_" + ind, tmpIndex + 1);
									}
									else{
										Integer operatorN = (Integer) tablaDat.get(fieldName, OPERADOR);
										Object value = tablaDat.get(fieldName, VALOR);
										retVal = retVal + tabs + "\t\t\tretVal_" + ind + " = (" + elementCompare("tmp" + ind + "[" + indice + "]", componentClass, getOperatorString(operatorN), value) + ");\n";
									}
									
									String localCond = null;
									if ((condicion == DEBE) && (existencia == NO_EXISTE)){
										localCond = new String("(" + e + " < " + indice +
								    			") || ((" + e + " >= " + indice + ") && (! retVal_" + ind + "))"); 
								    	
									}
									else if ((condicion == SI) && (existencia == NO_EXISTE)){
								    	localCond = new String("(" + e + " >= " + indice +
								    			") &&  (! retVal_" + ind + ")");
								    	
									}
									else if ((condicion == DEBE) && (existencia == EXISTE)){
								    	localCond = new String("(" + e + " >= " + indice +
								    			") &&  (retVal_" + ind + ")");
									}
									else if ((condicion == SI) && (existencia == EXISTE)){
								    	localCond = new String("(" + e + " < " + indice +
								    			") || ((" + e + " >= " + indice + ") && (retVal_" + ind + "))");
								    	
									}
									
									if (localCond!= null){
										retVal = retVal + tabs + "\t\tlocalResult_" + fieldName + "_"+ j + " = (" + localCond +");\n";
										finalExpr = finalExpr + " " + getLogicaFromTabla(logica) + openParentesisFromTabla(parentesis) +  " localResult_" + fieldName + "_" + j + closeParentesisFromTabla(parentesis);										
									}
									else {
										System.out.println("WARNING: condicion= " + condicion + "existencia = " + existencia + "indice= " +indice);
										retVal = retVal + tabs + "\t\t//WARNING CASE NOT CONTEMPLATED"; 
									}
								}
								retVal = retVal + tabs + "\t}\n";
								
							}
							
							// finalExpr begins with row 0's connector, so one AND row gives
							// boolResult = boolResult && localResult_f_0; and joins the rows to
							// the result accumulated so far.
							retVal = retVal + tabs + "\t" + boolResult + " = " + boolResult + finalExpr +";\n";
							retVal = retVal + tabs + "}\n";
							break;
						default:
							break;
						
						}
					System.out.println("MsgObjectConverter: wrong array componentType " + fieldType.componentsFieldType.classType.dataType.getValue());
					break;
				default:
					System.out.println("MsgObjectConverter: wrong componentType " + fieldType.componentsFieldType.classType.dataType.getValue());
					break;
				}
				
				
		}
		retVal = retVal + tabs + " \n";
		return retVal;
	}
	
	/**
	 * String elements use compareTo against a quoted value, char elements get single quotes, and
	 * all others are emitted raw. For example, tmp2[i], int, <= and 5 give tmp2[i] <= 5.
	 */
	private String elementCompare(String elem, String componentClass, String op, Object value) {
		if ("String".equals(componentClass))
			return elem + ".compareTo(\"" + value + "\") " + op + " 0";
		if ("char".equals(componentClass))
			return elem + " " + op + " '" + value + "'";
		return elem + " " + op + " " + value;
	}

	/**
	 * Maps the LOGICA codes AND and OR to && and ||. Any other code prints a warning and returns
	 * null.
	 */
	public String getLogicaFromTabla(int logica){
		if (logica == AND)
			return new String("&&");
		else if (logica == OR)
			return new String("||");
		else {
			System.out.println("WARNING: getLogicaFromTabla logica= " + logica + " unknown ");
			
		}
		return null;
	}
	
	/**
	 * A single PARENTESIS count per row serves both sides: positive values open that many
	 * parentheses before the term, and negative values close that many after it. For example, 2
	 * gives (( before the term, and -1 gives ) after it.
	 */
	public String openParentesisFromTabla(int parentesis){
		String retval = new String("");
		if (parentesis > 0){
			for (int i=0; i<parentesis; i++){
				retval = retval + "(";
			}
		}
		return retval;
	}
	
	public String closeParentesisFromTabla(int parentesis){
		String retval = new String("");
		if (parentesis < 0){
			parentesis = -parentesis;
			for (int i=0; i<parentesis; i++){
				retval = retval + ")";
			}
		}
		return retval;
	}
	
	

	/**
	 * Returns null when the field has no OPERADOR. ID_TIPO picks the emitted cast: codes 0 to 7
	 * unwrap a scalar, 10 to 18 emit one statement per element of the stored primitive array, and
	 * 20 compares a string. For example, code 0, IGUAL and 5 on field x give ...intValue()== 5);.
	 */
	public String compareValField(
		Tabla tablaDatos,
		String nombreCampo,
		String tabs,
		String prefix,
		String element) {


	String result = new String("");	
	int id_tipo = (((Integer) tablaDatos.get(nombreCampo, ID_TIPO)).intValue());
	Object value = (tablaDatos.get(nombreCampo, VALOR));
	Boolean  estaParametrizado = (Boolean) tablaDatos.get(nombreCampo, PARAMETRIZADO);
	boolean parametrizado = false;
	Integer operator = (Integer) tablaDatos.get(nombreCampo, OPERADOR);
	if (operator == null)
		return null;
	getOperatorString(operator);
	if ((estaParametrizado!= null) && (estaParametrizado.booleanValue()))
		parametrizado = true;
	
	switch (id_tipo) {

		case 0 :
			result = tabs + prefix + "(((Integer)(" + element + ".getFieldVal(\""+nombreCampo+"\"))).intValue()" + getOperatorString(operator)  + " " +getValue(parametrizado, value)  + ");\n";
		
			break;
		case 1 :
			result = tabs + prefix + "(((Double)(" + element + ".getFieldVal(\""+nombreCampo+"\"))).doubleValue()" + getOperatorString(operator)  +  " " + getValue(parametrizado, value) +  ");\n";
			break;
		case 2 :
			// Char values are put in single quotes unless the field is parametrized, in which case
			// the globals reference is used as is.
			result = tabs + prefix + "(((Character)(" + element + ".getFieldVal(\""+nombreCampo+"\"))).charValue()" + getOperatorString(operator)  +  " " +  (parametrizado ? getValue(parametrizado, value) : "'" + value + "'") + ");\n";
		
			break;
		case 3 :
			result = tabs + prefix + "(((Float)(" + element + ".getFieldVal(\""+nombreCampo+"\"))).floatValue()" + getOperatorString(operator)  +  " " + getValue(parametrizado, value) + ");\n";
			break;
		case 4 :
			result = tabs + prefix + "(((Boolean)(" + element + ".getFieldVal(\""+nombreCampo+"\"))).booleanValue()" + getOperatorString(operator)  +  " " + getValue(parametrizado, value) + ");\n";
			break;
		case 5 :
			result = tabs + prefix + "(((Long)(" + element + ".getFieldVal(\""+nombreCampo+"\"))).longValue()" + getOperatorString(operator)  + " " + getValue(parametrizado, value) +  ");\n";
			break;
		case 6 :
			result = tabs + prefix + "(((Byte)(" + element + ".getFieldVal(\""+nombreCampo+"\"))).byteValue()" + getOperatorString(operator)  +  " " + getValue(parametrizado, value) + ");\n";
			break;
		case 7 :
			result = tabs + prefix + "(((Short)(" + element + ".getFieldVal(\""+nombreCampo+"\"))).shortValue()" + getOperatorString(operator)+  " " + getValue(parametrizado, value) +  ");\n";
			break;
		case 10:
			// The stored array sets how many element checks are emitted, each comparing position i
			// with the stored value at i and joined to the operator without a space, as in [0]
			// ==7.
			int[] vectorInt = (int []) (value);
			for (int i=0; i< vectorInt.length; i++){
				result = result + tabs + prefix + "(((int[])(" + element + ".getFieldVal(\""+nombreCampo+"\")))["+ i +"] " + getOperatorString(operator)  + vectorInt[i] +  "); \n";
			}

			break;
		case 11:
			double[] vectordouble = (double []) (value);
			for (int i=0; i< vectordouble.length; i++){
				result = result + tabs + prefix + "(((double[])(" + element + ".getFieldVal(\""+nombreCampo+"\")))["+ i +"] " + getOperatorString(operator)  + vectordouble[i] +  "); \n";
			}
			break;
		case 12:
			char[] vectorchar = (char []) (value);
			for (int i=0; i< vectorchar.length; i++){
				result = result + tabs + prefix + "(((char[])(" + element + ".getFieldVal(\""+nombreCampo+"\")))["+ i +"] " + getOperatorString(operator)  + "'" + vectorchar[i] + "'" +  "); \n";

			}
			break;
		case 13:
			float[] vectorfloat = (float []) (value);
			for (int i=0; i< vectorfloat.length; i++){
				result = result + tabs + prefix + "(((float[])(" + element + ".getFieldVal(\""+nombreCampo+"\")))["+ i +"] " + getOperatorString(operator)  + vectorfloat[i] +  "); \n";
			}
			break;
		case 14:
			boolean[] vectorboolean = (boolean []) (value);
			for (int i=0; i< vectorboolean.length; i++){
				result = result + tabs + prefix + "(((boolean[])(" + element + ".getFieldVal(\""+nombreCampo+"\")))["+ i +"] " + getOperatorString(operator)  + vectorboolean[i] +  "); \n";
			}
			break;
		case 15:
			long[] vectorlong = (long []) (value);
			for (int i=0; i< vectorlong.length; i++){
				result = result + tabs + prefix + "(((long[])(" + element + ".getFieldVal(\""+nombreCampo+"\")))["+ i +"] " + getOperatorString(operator)  + vectorlong[i] +  "); \n";

			}
			break;
		case 17:
			byte[] vectorByte = (byte []) (value);
			for (int i=0; i< vectorByte.length; i++){
				result = result + tabs + prefix + "(((byte[])(" + element + ".getFieldVal(\""+nombreCampo+"\")))["+ i +"] " + getOperatorString(operator)  + vectorByte[i] +  "); \n";
			}
			break;
		case 18:
			short[] vectorShort = (short []) (value);
			for (int i=0; i< vectorShort.length; i++){
				result = result + tabs + prefix + "(((short[])(" + element + ".getFieldVal(\""+nombreCampo+"\")))["+ i +"] " + getOperatorString(operator)  + vectorShort[i] +  "); \n";
			}
			break;
		case 20:
			result = tabs + prefix + "(((String)("+ element + ".getFieldVal(\"" + nombreCampo + "\"))).compareTo(\"" + value.toString() + "\")" + getOperatorString(operator) + " 0);\n";
		
			break;
		// Class and table-backed array codes emit no comparison, so the result stays empty apart
		// from the printed error.
		case 21:
		case 22:
		case PRIMITIVO_ARRAY:
			System.out.println("ERROR: SetValField should not be called for class");
			break;
		default:
			System.out.println("ERROR: SetValField unknown type");
		
	}
	return result;
	}
	
	/**
	 * A parametrized value is a GVariable and is rendered with a leading space as globals.<name>.
	 * Any other value uses its toString.
	 */
	String getValue( boolean parameter, Object value){
		if (parameter){
			GVariable variable = (GVariable) value;
					
			return new String(" globals." + variable.name);
		} else
			return value.toString();
			
	}
	
	/**
	 * Maps the operator codes to Java comparison text. PRIMITIVO_ARRAY and unknown codes print a
	 * message and return null.
	 */
	public  String getOperatorString (Integer operator){
		String retval = null;
	
		switch (operator.intValue()){
		case MENOR_IGUAL:
			retval = new String ("<=");
			break;
		case MENOR:
			// the code is the '<' character itself
			retval = String.valueOf((char) operator.intValue());
			break;
		case IGUAL:
			retval = new String ("==");
			break;
		case MAYOR_IGUAL:
			retval = new String (">=");
			break;
		case MAYOR:
			// the code is the '>' character itself
			retval = String.valueOf((char) operator.intValue());
			break;
		case DISTINTO:
			retval = new String ("!=");
			break;
		case PRIMITIVO_ARRAY:
			
			System.out.println("KMV TO DO: Calling getOperatorString with PRIMITIVO_ARRAY");
			break;
		default:
			System.out.println("getOperatorString wrong operator");
			break;
			
		}
	
		return retval;
	}
}
