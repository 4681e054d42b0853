/*
 * Defines an editor command that publishes a message from a Petri-net place or transition. Its
 * settings are the subscriber name and type, the topic, and a table (tablaComando) holding the
 * value of each message field. readDataGui and readDataDOM fill these settings from Swing dialogs
 * or from a DOM element, and getDOMElement writes them back. generateInitCode and generateRunCode
 * emit Java source text that registers a publisher, then builds and publishes the message through
 * eventsHandler. generatePublishInfoCode must fill the three *Code fields before that text is
 * built. The static index counter numbers the generated temporaries tmpN across the recursive
 * field generators.
 */
package org.SymeTix.valneNix.guiGraphEditor;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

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

public class CmdPublishMsg  extends Command implements Constants, ConstantsGui {

	private Tabla tablaComando; // tabla con la misma estructura que las otras
	// pero con la información parametrizada (por valor
	// o por variable)
	private GraphEditDataManager GEDManager;
	/**
	 * Shared by every instance of this class. Generators embed it in temporary names such as tmp0
	 * and tmp1. GeneratePublishJIPCMsgCode resets it to 0, and each nesting level of
	 * publishMsgFields increments it, so temporaries within one generated block get distinct
	 * numbers.
	 */
	public static int index = 0;

	/**
	 * When a flag is true, the matching value is emitted as a reference to a field of globals.
	 * When it is false, the value is emitted as a quoted string literal. The flags are set by the
	 * dialog, by readJIPCDataDOM, or by the broadcast-only and no-topics modes in readDataGui.
	 */
	protected boolean subscriberNameIsVar;
	protected boolean subscriberTypeIsVar;	
	protected boolean topicNameIsVar;

	/**
	 * Java expression text built by generatePublishInfoCode, for example "globals.target" or
	 * "\"ALL\"". It is only meaningful after that method has run.
	 */
	private String subscriberNameCode;
	private String subscriberTypeCode;
	private String topicNameCode;
	
	/*
	 * constructor de copia
	 */
	public CmdPublishMsg(CmdPublishMsg c) {
		// The command's own fields are copied by the superclass first. The table is then replaced
		// by the copy that duplica returns, so the new command holds its own table object. The
		// data manager is shared, not copied.
		super(c);
		tablaComando = c.tablaComando.duplica();
		GEDManager = c.GEDManager;
		this.index = this.index;
	}

	/**
	 * Sets only the table and data manager; every other field keeps the value the superclass gives
	 * it.
	 */
	public CmdPublishMsg(Tabla tablaComando, GraphEditDataManager GEDM) {
		this.tablaComando = tablaComando;
		this.GEDManager = GEDM;
	}

	/**
	 * This overload also takes the topic name. The overload below leaves topicName unset until
	 * readDataGui or readDataDOM assigns it.
	 */
	public CmdPublishMsg(String placeTransId, String type, String topicName, String name, String id,
			Tabla tablaComando, GraphEditDataManager GEDM) {
		super();
		this.placeTransitionId = placeTransId;
		this.type = type;
		this.name = name;
		this.id = id;
		this.tablaComando = tablaComando;
		this.GEDManager = GEDM;
		this.topicName = topicName;
	}

	public CmdPublishMsg(String placeTransId, String type, String name, String id,
			Tabla tablaComando, GraphEditDataManager GEDM) {
		super();
		this.placeTransitionId = placeTransId;
		this.type = type;
		this.name = name;
		this.id = id;
		this.tablaComando = tablaComando;
		this.GEDManager = GEDM;
	}
	
	/**
	 * Looks up a global variable by name through the shared data manager.
	 */
	public GVariable getGVariable(String nameVar) {
		return GEDManager.getGVariable(nameVar);
	}

	@Override
	public CmdPublishMsg duplicate() {
		return new CmdPublishMsg(this);
	}

	/**
	 * Overwrites this command in place with the same copying rules as the copy constructor.
	 */
	public void copy(CmdPublishMsg c) {
		super.copy(c);
		tablaComando = c.tablaComando.duplica();
		GEDManager = c.GEDManager;
		this.index = this.index;
	}

	/**
	 * Turns each of the three values into source text according to its IsVar flag. For example,
	 * subscriberName "robot1" with the flag false gives "\"robot1\"". topicName "status" with the
	 * flag true gives "globals.status". Both code generators call this first, because the text
	 * they build reads the *Code fields.
	 */
	public void generatePublishInfoCode()
	{
		if( subscriberNameIsVar )
		{
			subscriberNameCode  = new String( "globals." + subscriberName );
		}
		else
		{
			subscriberNameCode  = new String( "\"" + subscriberName + "\"");
		}
		if( subscriberTypeIsVar )
		{
			subscriberTypeCode  = new String( "globals." + subscriberType );
		}
		else
		{
			subscriberTypeCode  = new String( "\"" + subscriberType + "\"");
		}
		if( topicNameIsVar )
		{
			topicNameCode  = new String( "globals." + topicName );
		}
		else
		{
			topicNameCode  = new String( "\"" + topicName + "\"");
		}		
	}
	
	/**
	 * Returns null when the command has no name, and also for dispatch commands, whose names end
	 * in valneNix_dispatch_run_PN; no publisher is registered for those. In every other case it
	 * returns a block framed by marker comments that carry the command id. The block registers a
	 * publisher for the topic expression and the message name under petriNetId.
	 */
	@Override
	public String generateInitCode(String prefix, String tabs) {
		if (name!=null) {
			// generate topicName
			generatePublishInfoCode();
			if (name.endsWith("valneNix_dispatch_run_PN"))
				return null;
			else {
				// With id "7" the block starts with "//#Start_INIT_CODE_COMMAND_7" and ends with
				// "//#End_INIT_CODE_COMMAND_7". These markers let each command's generated code be
				// located by its id.
				String retVal = new String(tabs + "//#Start_INIT_CODE_COMMAND_" + id + "\n");
				retVal += tabs + "\teventsHandler.registerPublisher(new String(" + topicNameCode + "),new String(\"" + name + "\"), petriNetId);";
				retVal += tabs + "\n\t//#End_INIT_CODE_COMMAND_" + id + "\n";
				return retVal;
			}
		}
		else
			return null;
	}
	
	/**
	 * Wraps the publishing block from GeneratePublishJIPCMsgCode between start and end markers
	 * that carry the command id.
	 */
	@Override
	public String generateRunCode(String prefix, String tabs) {
		String retVal = new String("\t//#Start_CODE_COMMAND_" + id + "\n");
		// Must run before GeneratePublishJIPCMsgCode, which splices the subscriber and topic
		// expressions into the Message constructor and the publish_command call.
		generatePublishInfoCode();
		retVal += GeneratePublishJIPCMsgCode();
		retVal += "\n\t//#End_CODE_COMMAND_" + id + "\n";
		return retVal;
	}

	/**
	 * In broadcast-only mode the subscriber name and type are both fixed to the literal "ALL".
	 * Without topic communication, the topic is the message name itself. When both conditions hold
	 * there is nothing left for the subscriber and topic dialog to ask, so it is skipped.
	 * Otherwise that dialog must finish before the message field dialog opens. The method returns
	 * false if either dialog is not completed.
	 */
	@Override
	public boolean readDataGui(JFrame container) {
		if( CrearGui.isOnlyBroadcast )
		{
			subscriberName = new String("ALL");
			subscriberType = new String("ALL");
			subscriberNameIsVar = false;
			subscriberTypeIsVar = false;			
		}
		
		if( ! CrearGui.useTopicsComm )
		{			
			topicName = name;
			topicNameIsVar = false;						
		}		
		
		// first read jipc data
		if( (!CrearGui.useTopicsComm && CrearGui.isOnlyBroadcast) || readJIPCDataGui() )
			// then read message data
			return readMsgDataGui( container );
		// Reached only when the subscriber and topic dialog was shown and did not set its
		// initialized flag; the message field dialog is never opened in that case.
		return false;
	}
	
	/**
	 * Returns false without opening a dialog when the command has no name. Otherwise the dialog
	 * edits this command directly, and its initialized flag, read after setVisible returns,
	 * becomes the result.
	 */
	public boolean readJIPCDataGui()
	{
		if (name!=null) {
			CmdPublishJIPCMsgDialog dialog = new CmdPublishJIPCMsgDialog(this, CrearGui.isOnlyBroadcast, CrearGui.useTopicsComm);
			dialog.setVisible(true);
			if( dialog.initialized == true )
				return true;
			else
				return false;
		}
		return false;
	}
	
	
	/**
	 * Finds the message type by the command name in listOfMessages and opens a Datos editor on it.
	 * If a table already exists, the editor is loaded with it and its inicializado flag becomes
	 * the result. If none exists, the editor creates one, and that table is kept only when the
	 * user completes the dialog; otherwise tablaComando stays null.
	 */
	public boolean readMsgDataGui(JFrame container) {
		// leer los datos del mensaje
		// obtener el objeto tipo TipoCampo correspondiente al mensaje de
		// salida
		System.out.println("####   name ="+name);
		TypeClass obj = listOfMessages.get(name);
		System.out.println("####   obj ="+obj);
		if (tablaComando != null) {
			// Editing an existing table passes the extra true argument and loads the current table
			// before showing the editor.
			Datos datos = new Datos(container, obj, COMANDO, true);
			datos.setTablaDatos(tablaComando);
			datos.actualizaInterfaz();
			datos.show();
			if (datos.inicializado == true)
				return true;
			else
				return false;
		} else {
			// leer los datos...da de alta la tabla
			Datos datosComando = new Datos(container, obj, COMANDO);
			// A new table is taken from the dialog only on success, so a cancelled first edit
			// leaves the command without a table.
			if (datosComando.inicializado == true) {
				tablaComando = datosComando.getTablaDatos();
				return true;
			}

			else
				return false;
		}
	}

	/**
	 * Reads the subscriber and topic attributes written by getJIPCDataDOMElement. Boolean.valueOf
	 * yields false for any text other than "true", ignoring case, so an element without the flag
	 * attributes loads with all flags false. Any exception prints a warning naming the id, command
	 * name and place or transition, then returns false.
	 */
	public boolean readJIPCDataDOM(Element inputComandoElement) {
		try {
			subscriberName = inputComandoElement.getAttribute( "subscriberName" );
			subscriberType = inputComandoElement.getAttribute( "subscriberType" );
			subscriberNameIsVar = Boolean.valueOf( inputComandoElement.getAttribute( "subscriberNameIsVar" ) );
			subscriberTypeIsVar = Boolean.valueOf( inputComandoElement.getAttribute( "subscriberTypeIsVar" ) );
			// The topic is read from the element only in topic mode. Otherwise it is forced to the
			// message name, which matches what readDataGui does.
			if( CrearGui.useTopicsComm )
			{
				topicName = inputComandoElement.getAttribute( "topicName" );	
				topicNameIsVar = Boolean.valueOf( inputComandoElement.getAttribute( "topicNameIsVar" ) );							
			}
			else
			{
				topicName = name;
				topicNameIsVar = false;
			}				
		} catch (Exception e) {
			String errorMsg = new String("WARNING: Could not add JIPC data to command:\n");

			if (id != null)
				errorMsg += "\t ID=" + id;
			if (name != null)			
				errorMsg += " Command name=" + name;
			if (placeTransitionId!=null)
				errorMsg += " placeTransId=" + placeTransitionId;
				
			errorMsg += "\t \n It must have been created for IPC  \n";
			System.err.println(errorMsg);
			return false;
		}
		return true;
	}

	/**
	 * Loads the command from a saved element in a fixed order. The superclass fields come first,
	 * because the steps below use name and placeTransitionId. The subscriber and topic attributes
	 * follow; a warning from that step does not stop loading. Next the table is rebuilt, and last
	 * the owning place or transition is flagged. Any exception prints a warning and returns false.
	 */
	@Override
	public boolean readDataDOM(Element inputComandoElement) {
		try {
			super.readDataDOM(inputComandoElement);		
			
			readJIPCDataDOM(inputComandoElement);
			// buscar el place o transicion que tiene la tarea asignada para ponerlo a true
			PlaceTransitionObject placeTransSeleccionado = placeTransitionId
					.startsWith("P") ? CrearDatos.getDataLayer().getPlace(
							placeTransitionId) : CrearDatos.getDataLayer().getTransition(
							placeTransitionId);

			Node nodoDatos = UtilidadesDOM.buscaSubNodo("tablaDatos",
					inputComandoElement);
			
			// The table is built fresh from the current message definition, with one row per
			// field. retocarTablaDatos then receives the saved tablaDatos node together with this
			// new table.
			TypeClass obj = listOfMessages.get(name);
			
			tablaComando = InspectorMensajes .buscaCampos(obj, COMANDO);
			GEDManager.retocarTablaDatos(nodoDatos, // tablaDatos en DOM
					// asociada a mandarMsg
					tablaComando, // tabla con todos los
					// campos
					COMANDO);

			// Gathers the VALOR entries of every row whose PARAMETRIZADO column is true, which are
			// the variables the fields are bound to.
			Collection vv = tablaComando.getClavesParaColConValor(
					PARAMETRIZADO, true);
			Iterator it = vv.iterator();
			Vector varTabla = new Vector();
			while (it.hasNext()) {
				Object nombreVar = tablaComando.get(it.next(), VALOR);
				varTabla.add(nombreVar); // meter todos los nombres de variables
			}
			// rellenar los datos del place o transicion
			placeTransSeleccionado.setTareaAsignada(true);
			return true;
		} catch (Exception e) {
			String errorMsg = new String(
					"WARNING: Could not add Publish_Msg command: name=" + name
							+ " type= " + type + " id= " + id);
			System.err.println(errorMsg);
			return false;
		}
	}

	/**
	 * Writes the names only when they are non-null, but always writes the three flags as "true" or
	 * "false". The element passed in is modified and returned. readJIPCDataDOM reads the same
	 * attribute names back.
	 */
	public Element getJIPCDataDOMElement(Element commandElement) {
		if( subscriberName != null )
			commandElement.setAttribute( "subscriberName", subscriberName );
		if( subscriberType != null )
			commandElement.setAttribute( "subscriberType", subscriberType );		
		if( topicName != null )
			commandElement.setAttribute( "topicName", topicName );
		commandElement.setAttribute("subscriberNameIsVar", Boolean.toString(subscriberNameIsVar));
		commandElement.setAttribute("subscriberTypeIsVar", Boolean.toString(subscriberTypeIsVar));
		commandElement.setAttribute("topicNameIsVar", Boolean.toString(topicNameIsVar));
		
		return commandElement;
	}
	
	/**
	 * Builds the element from the superclass, adds the subscriber and topic attributes, and
	 * appends the field table as a child element. readDataDOM reads these attributes and looks for
	 * a tablaDatos child.
	 */
	@Override
	public Element getDOMElement(Document document) {
		Element comandoElement = super.getDOMElement(document);
		getJIPCDataDOMElement(comandoElement);
		Element tablaElement = GEDManager.createTablaDatosElement(
				tablaComando, // la tabla partiular de este comando
				document);
		comandoElement.appendChild(tablaElement);
		return comandoElement;
	}

	/**
	 * Dispatch commands show their full name, the run net name and the id. Other commands show the
	 * name with underscores turned into spaces: name "send_status_msg" with id "4" gives "send
	 * status msg : 4", because normaliza leaves a trailing space.
	 */
	@Override
	public String getDescription() {
		String retVal;
		if (name.endsWith( "valneNix_dispatch_run_PN"))
			retVal = name + " : " + getPetriNetRunName()+ ": " + id;
		else
			retVal = normaliza(name) + ": " + id;
		return retVal;
	}

	/**
	 * Always reports that this command is not affected by the removal of any element.
	 */
	@Override
	public boolean notifyRemove(Class typeC, Object element) {
		return false;
	}

	/**
	 * Works only for dispatch commands that have a table. If the nombreRutaRdP row is bound to a
	 * variable, the variable's name is returned. If it is not bound and its type code is 20, the
	 * stored string is returned. Every other case returns null.
	 */
	public String getPetriNetRunName() {
		if (name.endsWith( "valneNix_dispatch_run_PN") && tablaComando!=null) {
			Boolean estaParametrizado = (Boolean) tablaComando.get("nombreRutaRdP", PARAMETRIZADO);
			if (estaParametrizado != null && estaParametrizado) {
				GVariable variable = (GVariable) tablaComando.get("nombreRutaRdP", VALOR);
				return variable.name;
			}
			else {
				int id_tipo = ((Integer) tablaComando.get("nombreRutaRdP", ID_TIPO)).intValue();
				if (id_tipo == 20) {
					Object objNetName = tablaComando.get("nombreRutaRdP", VALOR);
					if (objNetName!=null)
						return (String)objNetName;
				}
			}
		}
		return null;
	}

	/**
	 * For a dispatch command with a non-null idRdP value, returns that value narrowed with
	 * intValue and widened back to long. Otherwise it prints a warning with the description and
	 * returns 0.
	 */
	public long getPetriNetRunId() {
		if (name.endsWith( "valneNix_dispatch_run_PN") && tablaComando!=null) {
			Object objNetName = tablaComando.get("idRdP", VALOR);
			if (objNetName!=null)
				return (((Long)objNetName).intValue() );
		}
		System.out.println("WARNING: command:" +this.getDescription() + " calling getPetriNetRunId" );
		return 0;
	}

	/**
	 * Appends each underscore-separated piece followed by one space. "move_arm" becomes "move arm
	 * ", and "a__b" becomes "a  b ", because the empty middle piece still adds a space.
	 */
	String normaliza(String texto) {
		String resultado = new String();
		String[] partesTexto = texto.split("_");
		for (int i = 0; i < partesTexto.length; i++)
			resultado += partesTexto[i] + " ";
		return resultado;
	}

	public Tabla getTablaComando() {
		return tablaComando;
	}

	public void setTablaComando(Tabla tablaComando) {
		this.tablaComando = tablaComando;
	}

	/**
	 * Produces one braced block of Java source. The block creates Message tmp0 with the subscriber
	 * expressions, adds every field through publishMsgFields, and calls publish_command with the
	 * topic, message name, tmp0 and subscriber. The braces keep tmp0 and the nested temporaries
	 * local, so several such blocks can sit in one generated method. The method returns null and
	 * prints an error when the message name is not in listOfMessages.
	 */
	public String GeneratePublishJIPCMsgCode() {
		String retVal = null;
		// Resetting index makes the outer message tmp0. actual captures that number before
		// publishMsgFields raises the counter, so publish_command still names tmp0. Trace: actual
		// is 0, publishMsgFields uses prefix tmp0 and sets index to 1, and a nested class field
		// then becomes tmp1.
		index =0;
		int actual = index;
		TypeClass classType = (TypeClass) listOfMessages.get(name);
		if( classType == null ){
			System.out.println("CmdPublishMsg ERROR: " + name + "Is not in the list of messages");
			return null;
		}
		retVal = new String("\t//publishing " + name  + "\n");	
		retVal +=  "\t{\n"; 
		retVal += "\t\tMessage tmp"+actual+" = new Message( null," + subscriberNameCode + ","+ subscriberTypeCode + " ); \n";
		retVal += publishMsgFields( tablaComando, classType.fields, null , new String( "\t\t" ));	
		retVal +=  "\t\teventsHandler.publish_command(" + topicNameCode + ", new String(\"" + name  + "\"),  tmp" + actual + "," + subscriberNameCode + "," + subscriberTypeCode+" );\n\n";				
		retVal +=  "\t}\n";		
		
		return retVal;
	}

	/**
	 * Variant that publishes by message name alone, with no topic or subscriber arguments. It
	 * follows the same reset, capture and field generation steps as the method above.
	 */
	public String GeneratePublishMsgCode() {
		String retVal = null;
		index =0;
		int actual = index;
		TypeClass classType = (TypeClass) listOfMessages.get(name);
		retVal = new String("\t//publishing " + name  + "\n");	
		retVal +=  "\t{\n"; 
		retVal += publishMsgFields( tablaComando, classType.fields, null ,  new String("\t\t"));
		retVal +=  "\t\teventsHandler.publish_command(\"" + name  + "\", tmp" + actual+");\n\n";				
		retVal +=  "\t}\n";		
		

		return retVal;
	}
	
	/**
	 * Derives a source-level class name from Class.toString, which has the form "class
	 * a.b.Outer$Inner". The text after the last dot is "Outer$Inner", and '$' becomes '.', giving
	 * "Outer.Inner tmp3 = new Outer.Inner();" when index is 3. The counter is read but not
	 * advanced here.
	 */
	public static String newClass(Class cls, String tabs) {
		int lastDotPos = cls.toString().lastIndexOf('.') + 1;
		String nameClass = new String( cls.toString().substring( lastDotPos ) );
		nameClass = nameClass.replace( '$', '.' );
		String retVal = tabs + nameClass + " tmp" + index + " = new " + nameClass + "(); \n";
		return retVal;
	}


	/**
	 * Maps the table's numeric type codes to FieldDataTypes using the same codes that setValField
	 * switches on. Codes 10 to 15, 17, 18 and 22 all map to ARRAY_T, and 21 maps to CLASS_T.
	 * PRIMITIVO_ARRAY, which must differ from every listed code as a case label, and any unknown
	 * code print an error and return null.
	 */
	public FieldDataTypes convertCarlosJoaquin( int tipoCarlos )
	{
		switch( tipoCarlos )
		{
			case 6:				
				return FieldDataTypes.BYTE_T;
			case 2:
				return FieldDataTypes.CHAR_T;
			case 4:
				return FieldDataTypes.BOOLEAN_T;				
			case 0:
				return FieldDataTypes.INT_T;
			case 5:
				return FieldDataTypes.LONG_T;
			case 3:
				return FieldDataTypes.FLOAT_T;
			case 1:
				return FieldDataTypes.DOUBLE_T;
			case 7:
				return FieldDataTypes.SHORT_T;
			case 20:
				return FieldDataTypes.STRING_T;				
			case 11:
			case 10:
			case 13:
			case 14:
			case 12:
			case 15:
			case 17:
			case 18:
			case 22:
				return FieldDataTypes.ARRAY_T;				
			case 21:
				return FieldDataTypes.CLASS_T;				
			case PRIMITIVO_ARRAY:
			{
				System.out.println("ERROR: SetValField should not be called for class");
			}
				break;
			default:
 				System.out.println("ERROR: SetValField unknown type");
		}
		return null;
	}


	/**
	 * Emits one addField call for a single row of the message table. Value text is "
	 * globals.<var>" for a bound row, otherwise VALOR.toString(), so unbound rows need a non-null
	 * value. For example, row "speed" with code 1, value 2.5, prefix "tmp0" and tabs "\t\t" gives
	 * "\t\ttmp0.addField(\"speed\", FieldDataTypes.DOUBLE_T, (double)2.5);". Class codes and
	 * unknown codes return null.
	 */
	public String setValField(Tabla tablaDatos, String nombreCampo,
			String prefix, String tabs, FieldDataTypes dataType , FieldDataTypes ArrayElementsType ) {
		String result = null;
		int id_tipo = ((Integer) tablaDatos.get(nombreCampo, ID_TIPO)).intValue();
		Object value = tablaDatos.get(nombreCampo, VALOR);
		Boolean estaParametrizado = (Boolean) tablaDatos.get(nombreCampo, PARAMETRIZADO);
		String valueString;
		if (estaParametrizado != null && estaParametrizado) {
			GVariable variable = (GVariable) value;
			valueString = new String( " globals." + variable.name );
		}
		else
			valueString = value.toString();
		boolean fieldAdded;
		switch (id_tipo) {
		case 6:
			result = tabs + prefix + ".addField(\"" + nombreCampo + "\", FieldDataTypes.BYTE_T,  (byte)" + valueString + ");\n";
			break;
		// The value is wrapped in single quotes, so the stored text must form a valid Java char
		// literal in the generated code.
		case 2:
			result = tabs + prefix + ".addField(\"" + nombreCampo + "\", FieldDataTypes.CHAR_T, '"+ valueString + "');\n";
			break;
		case 4:
			result = tabs + prefix + ".addField(\"" + nombreCampo + "\", FieldDataTypes.BOOLEAN_T, " + valueString+ ");\n" ;
			break;
		// Dispatch commands treat two int fields specially. An idRdP of -1 makes the generated
		// code draw a random id in 0..31999 and store it in globals.FiredPetriNetIds, keyed by
		// this command's id. A priority of -1 is replaced by globals.priority. All other int rows
		// use the plain cast form.
		case 0:
			fieldAdded = false;
			if (name.contains("valneNix_dispatch_run_PN") ) {
				if (nombreCampo.equals("idRdP") ) {
					// assigning idRdP if not assigned
					if (value.toString().equals("-1") ) {
						// get random here when export and store in globalFiredPetriNetIds
						result = tabs + "java.util.Random rand = new java.util.Random();\n";
						result += tabs + "int randomIRdp = rand.nextInt(32000);\n";
						result += tabs + prefix + ".addField(\"" + nombreCampo + "\", FieldDataTypes.INT_T,  randomIRdp);\n";
						result += tabs + "globals.FiredPetriNetIds.put( new String(\"" + id + "\"), Integer.valueOf(randomIRdp));\n";
						fieldAdded = true;
					}
				}
				else 
					if (nombreCampo.equals("priority") )
					{
						// unassigned priority takes the global one
						if (value.toString().equals("-1")) {
							result = tabs + prefix + ".addField(\"" + nombreCampo + "\", FieldDataTypes.INT_T,  globals.priority);\n";
							fieldAdded = true;
						}
					}
			}
			// Reached by every int row that none of the dispatch cases above handled.
			if (!fieldAdded)
				result = tabs + prefix + ".addField(\"" + nombreCampo + "\", FieldDataTypes.INT_T,  (int)" + valueString + ");\n";
			break;
		case 1:
			result = tabs + prefix + ".addField(\"" + nombreCampo + "\", FieldDataTypes.DOUBLE_T, (double)" + valueString + ");\n";
			break;
		case 3:
			result = tabs + prefix + ".addField(\"" + nombreCampo + "\", FieldDataTypes.FLOAT_T, (float)" + valueString + ");\n";
			break;
		case 5:
			result = tabs + prefix + ".addField(\"" + nombreCampo + "\", FieldDataTypes.LONG_T, (long)" + valueString + ");\n";
			break;
		case 7:
			result = tabs + prefix + ".addField(\"" + nombreCampo + "\", FieldDataTypes.SHORT_T,  (short)" + valueString + ");\n";
			break;
			// arrays
		case 10:
		{
			// Each array case declares a local array named tmp<index>, fills it with literal
			// elements, and then adds it as an ARRAY_T field with the element type. The counter is
			// not advanced, and publishMsgFields wraps this call in braces so the name stays
			// local. For example, values {3,4} with index 1 give "int[] tmp1 = new int[2];",
			// "tmp1[0] = 3;" and "tmp1[1] = 4;".
			int[] vectorInt = (int[]) value;
			result = tabs + "int[] tmp"+index+" = new int[" + vectorInt.length + "];\n";
			for (int i = 0; i < vectorInt.length; i++)
				result += tabs + "tmp"+index+"[" + i + "] = " + vectorInt[i] + "; \n";
			result += tabs + prefix + ".addField(\"" + nombreCampo + "\", FieldDataTypes.ARRAY_T, FieldDataTypes.INT_T, tmp"+index+");\n";
		}
		break;
		case 11:
		{
			double[] vectordouble = (double[]) value;
			result = tabs + "double[] tmp"+index+" =  new double[" + vectordouble.length + "];\n";
			for (int i = 0; i < vectordouble.length; i++) {
				result += tabs + "tmp"+index+"[" + i + "] = " + vectordouble[i] + "; \n";
			}
			result +=  tabs + prefix + ".addField(\"" + nombreCampo + "\", FieldDataTypes.ARRAY_T, FieldDataTypes.DOUBLE_T, tmp"+index+");\n";
		}
		break;
		case 12:
		{
			char[] vectorchar = (char[]) value;
			result = tabs + "char[] tmp"+index+" =  new char[" + vectorchar.length + "];\n";
			for (int i = 0; i < vectorchar.length; i++)
				result += tabs + "tmp"+index+"[" + i + "] = '" + vectorchar[i] + "'; \n";
			result += tabs + prefix + ".addField(\"" + nombreCampo + "\", FieldDataTypes.ARRAY_T, FieldDataTypes.CHAR_T, tmp"+index+");\n";
		}
		break;
		case 13:
		{
			float[] vectorfloat = (float[]) value;
			result = tabs + "float[] tmp"+index+" =  new float[" + vectorfloat.length + "];\n";
			for (int i = 0; i < vectorfloat.length; i++)
				result += tabs + "tmp"+index+"[" + i + "] = (float)" + vectorfloat[i] + "; \n";
			result += tabs + prefix + ".addField(\"" + nombreCampo + "\", FieldDataTypes.ARRAY_T, FieldDataTypes.FLOAT_T, tmp"+index+");\n";
		}
		break;
		case 14:
		{
			boolean[] vectorboolean = (boolean[]) value;
			result = tabs + "boolean[] tmp"+index+" =  new boolean[" + vectorboolean.length + "];\n";
			for (int i = 0; i < vectorboolean.length; i++)
				result += tabs + "tmp"+index+"[" + i + "] = " + vectorboolean[i] + "; \n";
			result += tabs + prefix + ".addField(\"" + nombreCampo + "\", FieldDataTypes.ARRAY_T, FieldDataTypes.BOOLEAN_T, tmp"+index+");\n";
		}
		break;
		case 15:
		{
			long[] vectorlong = (long[]) value;
			result = tabs + "long[] tmp"+index+" =  new long[" + vectorlong.length + "];\n";
			for (int i = 0; i < vectorlong.length; i++)
				result += tabs + "tmp"+index+"[" + i + "] = " + vectorlong[i] + "; \n";
			result += tabs + prefix + ".addField(\"" + nombreCampo + "\", FieldDataTypes.ARRAY_T, FieldDataTypes.LONG_T, tmp"+index+");\n";
		}
		break;
		case 17:
		{
			byte[] vectorByte = (byte[]) value;
			result = tabs + "byte[] tmp"+index+" = new byte[" + vectorByte.length + "];\n";
			for (int i = 0; i < vectorByte.length; i++)
				result += tabs + "tmp"+index+"[" + i + "] = " + vectorByte[i] + "; \n";
			result += tabs + prefix + ".addField(\"" + nombreCampo + "\", FieldDataTypes.ARRAY_T, FieldDataTypes.BYTE_T, tmp"+index+");\n";
		}
		break;
		case 18:
		{
			int[] vectorShort = (int[]) value;
			result = tabs +  "short[] tmp"+index+" = new short[" + vectorShort.length+ "];\n";
			for (int i = 0; i < vectorShort.length; i++)
				result += tabs + "tmp"+index+"[" + i + "] = " + vectorShort[i] +  "; \n";
			result += tabs + prefix + ".addField(\"" + nombreCampo + "\", FieldDataTypes.ARRAY_T, FieldDataTypes.SHORT_T, tmp"+index+");\n";
		}
		break;
		case 20:
			result = tabs + prefix + ".addField(\"" + nombreCampo + "\", FieldDataTypes.ARRAY_T, \"" + valueString + "\");\n";
			break;
		// Class-valued rows are not handled here; publishMsgFields builds them recursively and
		// only sends primitive and string values to this method.
		case 21:
		case 22:
		case PRIMITIVO_ARRAY:
		{
			System.out.println("ERROR: SetValField should not be called for class");
		}
			break;
		default:
			System.out.println("ERROR: SetValField unknown type");
		}
		return result;
	}
	

    /**
     * Recursively emits the addField calls for one message level. With no prefix the target is
     * tmp<index>; otherwise it is prefix.tmp<index>. The counter is then advanced, so the first
     * call from GeneratePublishJIPCMsgCode uses tmp0 and leaves index at 1. Fields are visited in
     * the Hashtable's key order. host and timestamp are always filled from globals.hostName and
     * the current time, whatever the table holds.
     */
    public  String publishMsgFields( Tabla tablaDatos, Hashtable < String, TypeField > fields, String prefix, String tabs)
    {
	String retVal = new String(tabs + "\n ");
	
	if(prefix != null)
	    prefix = prefix + ".tmp" + index;
	else
	    prefix = new String("tmp" + index);

	index++;

	// Enumeration para recorrer la tabla con los campos del mensaje
	Enumeration enumFields = fields.keys();

	while (enumFields.hasMoreElements())
	    {
		String  fieldName = (String)enumFields.nextElement();

		TypeField  fieldType;
		Tabla	   tablaDatosField;
		
		if( fieldName.equals("host" ) )
		{
			retVal += tabs + prefix + ".addField(\"host\", FieldDataTypes.STRING_T, globals.hostName);\n";
		}
		else
		if( fieldName.equals("timestamp") )
		{
			// The timestamp is taken when the generated code runs, not when it is generated.
			retVal += tabs + prefix + ".addField(\"timestamp\", FieldDataTypes.DOUBLE_T, Double.valueOf(System.currentTimeMillis()));\n";
		}		
		else
		{		
			fieldType = (TypeField)fields.get( fieldName );
		
			switch ( fieldType.classType.dataType )
			{
				case BYTE_T:		
				case FLOAT_T: 
				case INT_T: 
				case SHORT_T: 
				case DOUBLE_T: 
				case BOOLEAN_T:
				case CHAR_T: 
				case LONG_T: 
			{

					retVal += setValField(tablaDatos, fieldName, prefix , tabs, fieldType.classType.dataType, null);
					break;
		    		}
				case STRING_T:
				{
					// A bound string field references its global variable. An unbound dispatch
					// field named owner whose value contains "empty" becomes globals.owner + "_" +
					// globals.idRdP at run time. Any other unbound value is inserted as a string
					// literal.
					Boolean estaParametrizado = (Boolean) tablaDatos.get(fieldName, PARAMETRIZADO);
					if (estaParametrizado != null && estaParametrizado) {
						GVariable variable = (GVariable) tablaDatos.get(fieldName, VALOR);
						retVal += tabs + prefix + ".addField(\"" + fieldName + "\", FieldDataTypes.STRING_T, globals." + variable.name + ");\n";
					}
					else {
						String stringVal = (String) tablaDatos.get(fieldName, VALOR);
						boolean fieldAdded = false;
						if (name.contains("valneNix_dispatch_run_PN") && (fieldName.equals("owner")) && stringVal.contains("empty")) {
							retVal += tabs + prefix + ".addField(\"" + fieldName + "\", FieldDataTypes.STRING_T, globals.owner + \"_\" + globals.idRdP );\n";
							fieldAdded = true;
						}
						if (!fieldAdded)
							retVal += tabs + prefix + ".addField(\"" + fieldName + "\", FieldDataTypes.STRING_T, new String(\"" + stringVal + "\"));\n";
					}
					break;
				}
				case CLASS_T:
				{
					// A nested class value gets its own MessageField tmp<ind>. Trace: with ind 1,
					// the recursive call with no prefix fills tmp1 and raises index to 2, then the
					// parent adds tmp1 under the field name. The braces keep tmp1 local to this
					// field.
					int ind = index;
					retVal += tabs + "{ \n";
					retVal += tabs + "\tMessageField tmp"+ index + " = new MessageField(FieldDataTypes.CLASS_T); \n";
					tablaDatosField = (Tabla) tablaDatos.get(fieldName, VALOR);
					retVal += publishMsgFields( tablaDatosField, fieldType.classType.fields , null,  tabs + "\t");
					retVal += tabs + "\t" + prefix + ".addField(\"" + fieldName + "\", tmp" + ind + ");\n";
					retVal += tabs + "} \n";
					break;
				}
				case ARRAY_T:
				{
					// Primitive and string element arrays are emitted by setValField inside their
					// own braces, so the tmp<index> array it declares cannot clash with later
					// temporaries of the same number.
					switch( fieldType.componentsFieldType.classType.dataType )
					{
						case BYTE_T:		
						case FLOAT_T: 
						case INT_T: 
						case SHORT_T: 
						case DOUBLE_T: 
						case BOOLEAN_T:
						case CHAR_T: 
						case LONG_T: 
						case STRING_T:
						{
							retVal += tabs + "{ \n";
							retVal += setValField(tablaDatos, fieldName, prefix , tabs + "\t" , fieldType.classType.dataType, fieldType.componentsFieldType.classType.dataType );
							retVal += tabs + "} \n";
							break;
						}
						case CLASS_T:
						{
							// A class-element array becomes MessageField tmp<ind>[] sized from the
							// row's nested table. Each element j is a Tabla found under
							// REF_TABLA_DATOS, built by recursion and stored in slot j. Trace: ind
							// is 1 and index becomes 2. Element 0 gets ind2 2, so "tmp1[0] =
							// tmp2". The next element's number depends on how far its
							// predecessor's recursion raised index.
							Object valor = tablaDatos.get(fieldName, VALOR);
							Tabla tablaDatosArray = (Tabla) valor;
							int sizeT = tablaDatosArray.size();
							int ind = index;
							retVal += tabs + "{\n";
							retVal += tabs + "\tMessageField tmp" +ind+ "[] = new MessageField[" + sizeT + "]; \n";
							index++;
							// recorrer cada uno de los componentes del array
							for (int j = 0; j < sizeT; j++) {
								tablaDatosField = (Tabla) tablaDatosArray.get(Integer.valueOf( j), REF_TABLA_DATOS);
								int ind2 = index;
								retVal += tabs + "\tMessageField tmp"+ index + " = new MessageField(FieldDataTypes.CLASS_T); \n";
								retVal += publishMsgFields(tablaDatosField, fieldType.componentsFieldType.classType.fields , null,  tabs + "\t");
								retVal += tabs + "\ttmp" + ind + "[" + j + "] = tmp" + ind2 + ";\n";
							}
							retVal += tabs + "\t" + prefix + ".addField(\"" + fieldName + "\", FieldDataTypes.ARRAY_T, " + " FieldDataTypes.CLASS_T, tmp" + ind + ");\n";
							retVal += tabs + "}\n";
						}
						// no break: the warning below is printed as well
		 				default:				
							System.out.println("MsgObjectConverter: wrong array componentType " + fieldType.componentsFieldType.classType.dataType.getValue() );							
						break;
					}
					break;
				}
				default:				
					System.out.println("MsgObjectConverter: wrong componentType " + fieldType.componentsFieldType.classType.dataType.getValue() );
					break;
	    	}
		}
	    }
	retVal += tabs + " \n";
	return retVal;
    }


    /**
     * Reflection-based variant that builds an instance of msgClass and assigns its public fields
     * directly ("prefix.field = value") instead of calling addField. It walks getFields, whose
     * order is not fixed, and recurses into object-valued fields and object arrays. Primitive
     * values go to the four-argument setValField.
     */
    public String publishMsgFields(Tabla tablaDatos, Class msgClass, String prefix, String tabs) {
	String retVal = new String(tabs + "\n ");
	int i;

	Field[] campos = msgClass.getFields();
	int n = campos.length;
	// newClass reads the same index that the prefix is built from, so the declaration and the
	// assignments agree. With index 2 it emits "Foo tmp2 = new Foo();" and the prefix is tmp2;
	// index then becomes 3.
	retVal += newClass(msgClass, tabs);

	if (prefix != null)
	    prefix = prefix + ".tmp"+ index;
	else
	    prefix = new String("tmp" + index);
	index++;

	for (i = 0; i < n; i++) {
	    Field f = campos[i];
	    String fieldName = f.getName();
	    Object valor = null;
	    String varName = null;	   
	    String className = ((Class) f.getType()).getName();
	    if (fieldName.equals("host")) {
	    	retVal += tabs + prefix + ".host = globals.hostName; \n";
	    }
	    else {
	    	if (fieldName.equals("timestamp")) {
		    	retVal += tabs + prefix + ".timestamp = System.currentTimeMillis(); \n";
	    	}
		else {
		    // Array classes have names containing "[". Object.class.isAssignableFrom the component
		    // type is true only for reference components, so object arrays are built element by
		    // element. Primitive arrays such as int[] fall through to setValField.
		    if (className.indexOf("[") != -1) {
		    	if (Object.class.isAssignableFrom(((Class) f.getType()).getComponentType())) {
					valor = tablaDatos.get(fieldName, VALOR);
					Tabla tablaDatosArray = (Tabla) valor;
					int sizeT = tablaDatosArray.size();
						
					// The element class comes from the row's TIPO_CLASE column, and its source
					// name is derived the same way as in newClass.
					Class componentType = (Class) tablaDatos.get(fieldName, TIPO_CLASE);
					int lastDotPos = componentType.toString().lastIndexOf('.') + 1;
					String componentClass = new String( componentType.toString().substring( lastDotPos ) );
					componentClass = componentClass.replace( '$', '.' );

				    int ind = index;
					retVal += tabs + componentClass + " tmp" + index + "[] = new " + componentClass + "[" + sizeT + "]; \n";
					index++;
					retVal += tabs + "{\n";
					// Each recursive call declares its own tmp<ind2> through newClass, and that
					// instance is then stored in slot j of the array declared above.
					for (int j = 0; j < sizeT; j++) {
						Tabla tablaDatosField = (Tabla) tablaDatosArray.get(Integer.valueOf( j), REF_TABLA_DATOS);
						int ind2 = index;
						retVal += publishMsgFields( tablaDatosField, componentType ,  null, tabs + "\t");
						retVal += tabs + "\t tmp" + ind + "[" + j + "] = tmp" + ind2 + ";\n";
					}
					retVal += tabs + "}\n";
		    		retVal += tabs + prefix + "." + fieldName + " = tmp" + ind + ";\n";
				}
		    	else
					retVal += setValField(tablaDatos, fieldName, tabs + prefix + "." , tabs);
		    } else 
		    	if (f.getType().getName().compareTo("java.lang.String") == 0) {
					// A bound string field is wrapped in String.valueOf, so a global of any type
					// can fill it. An unbound dispatch owner containing "empty" is replaced by
					// globals.owner + "_" + globals.idRdP.
					String retStringVal = new String("");		     
		
					Boolean estaParametrizado = (Boolean) tablaDatos.get(fieldName, PARAMETRIZADO);
					if (estaParametrizado != null && estaParametrizado) {
						GVariable variable = (GVariable) tablaDatos.get(fieldName, VALOR);
						retStringVal = tabs + prefix + "." + fieldName + " = String.valueOf(globals." + variable.name + "); \n";
					}
					else {
						String stringVal = (String) tablaDatos.get( fieldName, VALOR);
						retStringVal = tabs + prefix + "." + fieldName + " = new String(\"" + stringVal + "\"); \n";
						if (name.contains("valneNix_dispatch_run_PN") && (fieldName.equals("owner")) && stringVal.contains("empty")) {
							retStringVal = tabs + prefix + "." + fieldName + " = new String( globals.owner + \"_\" + globals.idRdP ); \n";
						}
					}
					retVal += retStringVal;
		    	}
				else	
					if (Object.class.isAssignableFrom((Class) f.getType())) {
		    			// Other reference fields are built by recursion one tab deeper. ind is
		    			// captured first, because the recursive newClass declares tmp<ind> before
		    			// raising the counter.
		    			int ind = index;
			    		retVal += publishMsgFields( (Tabla) tablaDatos.get(fieldName, VALOR), (Class) f.getType(), null, tabs + "\t");
					    retVal += tabs + prefix + "." + fieldName + " = tmp"+ ind +";\n";
				} else {
		    		retVal += setValField(tablaDatos, fieldName, tabs + prefix + "." , tabs);
			}
		    }
		}
	    }

	retVal += tabs + " \n";
	return retVal;
    }


	/**
	 * Emits a plain assignment for one row. The prefix already contains the tabs and the trailing
	 * dot: prefix "\t\ttmp0.", field "count" and value 5 give "\t\ttmp0.count = 5;". Class codes
	 * and unknown codes print an error and return null.
	 */
	public String setValField(Tabla tablaDatos, String nombreCampo,
			String prefix, String tabs) {
		String result = null;
		int id_tipo = ((Integer) tablaDatos.get(nombreCampo, ID_TIPO))
				.intValue();
		Object value = tablaDatos.get(nombreCampo, VALOR);
		Boolean estaParametrizado = (Boolean) tablaDatos.get(nombreCampo, PARAMETRIZADO);
		// parameterized fields take the value of a global variable
		if (estaParametrizado != null && estaParametrizado)
			id_tipo = 25;
		switch (id_tipo) {
		case 6:
		case 3:
		case 0:
		case 7:
		case 1:
		case 4:
		case 5:
			// Numeric and boolean values are written with toString. For dispatch commands, an
			// idRdP of -1 becomes a random number that is also recorded in
			// globals.FiredPetriNetIds. A priority of -1 keeps "tmp0.priority = -1;" and appends
			// "tmp0.priority = globals.priority;", so the later assignment decides the value at
			// run time.
			result = prefix + nombreCampo + " = " + value.toString()+";\n";
			if (name.contains("valneNix_dispatch_run_PN") ) {
				if (nombreCampo.equals("idRdP") ) {
					// assigning idRdP if not assigned
					if (value.toString().equals("-1") ) {
						// get random here when export and store in globalFiredPetriNetIds
						result = tabs + "java.util.Random rand = new java.util.Random();\n";
						result += prefix + nombreCampo + " = rand.nextInt(32000);\n";
						result += tabs + "globals.FiredPetriNetIds.put( new String(\"" + id + "\"), Integer.valueOf(" + prefix + nombreCampo + "));\n";
					}
				}
				else 
					if (nombreCampo.equals("priority") ) {
						// unassigned priority takes the global one
						if (value.toString().equals("-1")) {
							result += prefix + nombreCampo + " = globals.priority;\n";
						}
					}
			}
			break;
		case 2:
			result = prefix + nombreCampo + " = '" + value.toString()+ "';\n";
			break;
		case 10:
			int[] vectorInt = (int[]) value;
			result = prefix + nombreCampo + " = (int[]) new int["
					+ vectorInt.length + "];\n";
			for (int i = 0; i < vectorInt.length; i++)
				result += prefix + nombreCampo + "[" + i + "] = "
						+ vectorInt[i] + "; \n";
			break;
		case 11:
			double[] vectordouble = (double[]) value;
			result = prefix + nombreCampo + " = (double[]) new double["
					+ vectordouble.length + "];\n";
			for (int i = 0; i < vectordouble.length; i++)
				result += prefix + nombreCampo + "[" + i + "] = "
						+ vectordouble[i] + "; \n";
			break;
		case 12:
			char[] vectorchar = (char[]) value;
			result = prefix + nombreCampo + " = (char[]) new char["
					+ vectorchar.length + "];\n";
			for (int i = 0; i < vectorchar.length; i++)
				result += prefix + nombreCampo + "[" + i + "] = "
						+ vectorchar[i] + "; \n";
			break;
		case 13:
			float[] vectorfloat = (float[]) value;
			result = prefix + nombreCampo + " = (float[]) new float["
					+ vectorfloat.length + "];\n";
			for (int i = 0; i < vectorfloat.length; i++)
				result += prefix + nombreCampo + "[" + i + "] = "
						+ vectorfloat[i] + "; \n";
			break;
		case 14:
			boolean[] vectorboolean = (boolean[]) value;
			result = prefix + nombreCampo + " = (boolean[]) new boolean["
					+ vectorboolean.length + "];\n";
			for (int i = 0; i < vectorboolean.length; i++)
				result += prefix + nombreCampo + "[" + i + "] = "
						+ vectorboolean[i] + "; \n";
			break;
		case 15:
			long[] vectorlong = (long[]) value;
			result = prefix + nombreCampo + " = (long[]) new long["
					+ vectorlong.length + "];\n";
			for (int i = 0; i < vectorlong.length; i++)
				result += prefix + nombreCampo + "[" + i + "] = "
						+ vectorlong[i] + "; \n";
			break;
		case 17:
			byte[] vectorByte = (byte[]) value;
			result = prefix + nombreCampo + " = (byte[]) new byte["
					+ vectorByte.length + "];\n";
			for (int i = 0; i < vectorByte.length; i++)
				result += prefix + nombreCampo + "[" + i + "] = "
						+ vectorByte[i] + "; \n";
			break;
		case 18:
			short[] vectorShort = (short[]) value;
			result = prefix + nombreCampo + " = (short[]) new short["
					+ vectorShort.length + "];\n";
			for (int i = 0; i < vectorShort.length; i++)
				result += prefix + nombreCampo + "[" + i + "] = "
						+ vectorShort[i] + "; \n";
			break;
		case 20:
			result = prefix + nombreCampo + " = \"" + value.toString()+ "\";\n";
			break;
		case 21:
		case 22:
		case PRIMITIVO_ARRAY:
			System.out.println("ERROR: SetValField should not be called for class");
			break;
			
		// Written as a direct reference, for example "tmp0.speed = globals.maxSpeed ;", so the
		// field takes the variable's value when the generated code runs.
		case 25:
		    GVariable variable = (GVariable)value;
			result = prefix + nombreCampo + " = globals."+variable.name+" ;\n";
			break;
			
		default:
			System.out.println("ERROR: SetValField unknown type");
		}
		return result;
	}
}
