/*
 * Keeps the editor-side model of a Petri net's events, commands and global variables, and keeps
 * three things in step when one changes: the in-memory lists, the per-transition logical
 * expressions built from event ids, and the generated Java source edited through ProcessFile. Most
 * add and remove methods update a list, notify the DataLayer's observers, recolour the affected
 * place or transition, and then write or strip tagged code blocks before compiling or saving.
 * Loading runs from DOM elements through the create and add methods, and saving runs back through
 * the addXToNET methods, whose element and attribute names mirror the readers. Removing a run-net
 * command, a variable or a timer cascades to the commands and events that refer to it.
 */
package org.SymeTix.valneNix.guiGraphEditor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.SymeTix.valneNix.global.Constants;
import org.SymeTix.valneNix.global.Debug;
import org.SymeTix.valneNix.guiGraphics.CrearGui;
import org.SymeTix.valneNix.guiJavaEditor.ProcessFile;
import org.SymeTix.valneNix.guiPetriNet.CrearDatos;
import org.SymeTix.valneNix.guiPetriNet.DataLayer;
import org.SymeTix.valneNix.guiPetriNet.Place;
import org.SymeTix.valneNix.guiPetriNet.PlaceTransitionObject;
import org.SymeTix.valneNix.guiPetriNet.Transition;
import org.SymeTix.valneNix.guiPetriNet.UtilidadesDOM;
import org.SymeTix.valneNix.messages.TypeClass;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Implements Constants so that column keys such as VALOR, PARAMETRIZADO or REF_TABLA_DATOS and
 * dialog modes such as COMANDO can be used unqualified. One instance is bound to one DataLayer,
 * which it notifies after each model change.
 */
public class GraphEditDataManager implements Constants
{

  /**
   * Every Event added through addEvento, in insertion order. Ids in it are kept unique by
   * addEvento, and getEvent, the remove methods and updateObjectFillingColor all scan it linearly.
   */
  private ArrayList eventosArray = null;
  /**
   * Every Command added through addComando, including "Temporizador" ones, which getComandos
   * filters out again. Ids are kept unique by addComando.
   */
  private ArrayList comandosArray = null;
  /**
   * Global variables, kept unique by name through addGVariable. Lookups compare the name field.
   */
  private ArrayList gvariablesArray = null;
  public ArrayList subNetsArray = null;

  //Nombre de transicion, Tabla de valores de los eventos (suscripción)
  private Hashtable tablaTransicionesEventos = null;
  /**
   * Maps a transition id to a whitespace-separated boolean expression over event ids, such as "E0
   * && ( E1 || E2 )". It is built by addEvento, trimmed by removeEventFromExpression, replaced on
   * load by addLogicExprFromDOM, and turned into Java by getJavaExpression.
   */
  public Hashtable logicalExpressions=null;
  /**
   * The net whose observers are notified after each change and whose URI gives the name of the
   * generated source. Some methods read the URI from CrearGui.getDataLayer() instead of from this
   * field.
   */
  public DataLayer petriNet=null;

  public GraphEditDataManager(DataLayer dl)
  {
    petriNet=dl;
    // The collections must exist before any add method runs, because none of them checks for null
    // except the variable lookups.
    initializeMatrixes();
  }

  /**
   * Also used by emptyPNML to discard a loaded net. subNetsArray is not touched here and stays
   * null unless set from outside.
   */
  private void initializeMatrixes()
  {
    eventosArray = new ArrayList();
    comandosArray = new ArrayList();
    gvariablesArray = new ArrayList();
    tablaTransicionesEventos = new Hashtable();
    logicalExpressions=new Hashtable();
  }

  public void addTablaEventosToTablaTransicionesEventos(String idTransition)
  {
    // Creates the table only once per transition, so a second call keeps the rows already stored.
    // The setter and getter methods further down rely on this entry existing.
    if(!tablaTransicionesEventos.containsKey(idTransition))
    {
      // The four column keys define the row layout of the table. Each transition gets its own
      // Tabla.
      Tabla tablaEventos = new Tabla(new int[]{PARENTESIS,LOGICA, VALOR,EVENTO_ASOCIADO});
      tablaTransicionesEventos.put(idTransition,tablaEventos);
    }
  }

  public void addGVariables(GVariable variable)
  {
    if(variable != null)
    {
      // Observers are only notified when the name was not already present. A duplicate only prints
      // a warning and leaves the stored variable as it is.
      if(addGVariable(variable))
      {
        petriNet.newSetChanged();
        petriNet.notifyObservers(variable);
      }
      else
      {
        System.out.println("Warning: GVariable "+variable.name+" already added");
      }
    }
  }
  /**
   * Registers an event with a unique "E<n>" id, appends that id to its transition's expression
   * with "&&", then notifies observers and recolours the transition. For example, if the list
   * holds E0 and E1 and the new event has no id, the id search tries E0, then E1, and settles on
   * E2. An expression "E0 && E1" for that transition becomes "E0 && E1 && E2".
   */
  public void addEvento(Event evento)
  {
    boolean generarId = false;
    String id = "E0";
    int num = 0;

    if(evento != null)
    {
      // A supplied id is kept unless another stored event already uses it. In that case the search
      // below replaces it with the lowest free "E<n>".
      if(evento.getId() != null && evento.getId().length()>0)
      {
        id = evento.getId();
        for(int i = 0 ; i < eventosArray.size() ; i++)
        {
          if( ( (Event) eventosArray.get(i)).getId().equals(id))
          {
            System.out.println("WARNING: duplicated event identifier: "+id);
            generarId = true;
          }
        }
      }
      else
        generarId = true;
      // Each time a candidate clashes, the scan breaks and restarts with num raised by one, so the
      // result is the smallest free number, not one past the highest.
      while(generarId == true)
      {
        id = "E" + num;
        generarId = false;
        for(int i = 0 ; i < eventosArray.size() ; i++)
        {
          if( ( (Event) eventosArray.get(i)).getId().equals(id))
          {
            generarId = true;
            num++;
            break;
          }
        }
      }
      if(id != null)
        evento.setId(id);
      else
        evento.setId("Error");

      eventosArray.add(evento);

      // The first event of a transition starts the expression with its bare id. Later events are
      // joined with " && ", so by default all of a transition's events must hold.
      String expression= (String)logicalExpressions.get(evento.getPlaceTransitionId());
      if(expression==null)
      {
        expression=new String(evento.getId());
      }
      else
      {
        expression=expression+" && "+evento.getId();
      }

      logicalExpressions.put(evento.getPlaceTransitionId(),expression);
      Debug.print("Adding Event: Transition= " + evento.getPlaceTransitionId()+" Expression= "+expression);

      petriNet.newSetChanged();
      petriNet.notifyObservers(evento);
      // Runs after the event is in the list, because the recolouring scans getEventos to decide
      // whether the transition has work assigned.
      updateObjectFillingColor(evento.getPlaceTransitionId());
    }
  }

  /**
   * Turns a stored expression into one Java statement by prefixing every token that starts with
   * "E" with "retVal_". For example, "( E0 && E2 )" becomes "\tretVal = ( retVal_E0 && retVal_E2 )
   * ;\n". Tokens are rejoined with single spaces, so operators and parentheses must be separated
   * by whitespace in the stored form. A null input gives null.
   */
  public String getJavaExpression(String expression)
  {
     String javaExpression=null,expr=null;
     String[] arrayExpr=null;
     ArrayList listExpr=null;
     int n=0;

     expr=expression;
     if(expr!=null)
     {
       arrayExpr = expression.split("\\s+");
       listExpr=new ArrayList();

       n=arrayExpr.length;
       if(n>0)
       {
          for(int i=0;i<n;i++)
          {
            // Any token with a leading "E" is treated as an event id, so the prefix is added
            // without checking whether that event exists.
            if(arrayExpr[i].startsWith("E"))
            {
              arrayExpr[i]="retVal_"+arrayExpr[i];
            }

          }
          javaExpression="\tretVal = "+arrayExpr[0]+" ";
          for(int i=1;i<n;i++)
          {
            javaExpression+=arrayExpr[i]+" ";
          }
          javaExpression+=";\n";
          Debug.print("getJavaExpression : expression= " + expression + " javaExpression= " + javaExpression);
      }
      else
      {
          // Reached when splitting yields no tokens, and then the caller receives null.
          javaExpression=null;
          Debug.print("getJavaExpression: expression= " + expression + " javaExpression= " + javaExpression);
      }
    }
    return javaExpression;
  }

  /**
   * Rewrites the transition's evaluate function so that it returns the current logical expression.
   * When no expression is stored, an empty string is passed instead. With a null processFile a new
   * one is opened on the "EvaluateTextEditorCode" tag, and compile controls whether it is compiled
   * here or left for the caller.
   */
  public void changeEvalExpressionInFile(ProcessFile processFile, String transitionId,boolean compile)
  {
    String pnmlName, petriNetName;
    int startPos;
    Object expression=null;

    if(processFile==null)
    {
      // The net name is the URI's file name without extension. For example, "/nets/plant.pnml"
      // with "/" as separator gives "plant". A URI without a '.' after the last separator makes
      // substring throw.
      pnmlName=CrearGui.getDataLayer().getURI();

      // With no separator present, lastIndexOf returns -1, so the substring starts at index 0.
      startPos=pnmlName.lastIndexOf(System.getProperty("file.separator"));
      petriNetName = pnmlName.substring(startPos+1,pnmlName.lastIndexOf('.'));

      Debug.print("changing expression to "+transitionId+" in "+petriNetName);
      processFile = new ProcessFile(petriNetName,transitionId,"EvaluateTextEditorCode");
    }
    /*
     *Change the transition evaluate function to return a boolean value
     */
    expression = logicalExpressions.get(transitionId);
    if(expression!=null)
    {
      processFile.changeEvalExpression(getJavaExpression((String)expression));
    }
    else
    {
      processFile.changeEvalExpression(new String(""));
    }
    if(compile)
    {
      processFile.compile();
    }
  }

  /**
   * Appends the event's evaluate code and, if it has any, its init code as a subscription, and
   * then regenerates the evaluate expression. The expression step is called with compile=false so
   * the file is compiled at most once, at the end. addEvento should already have run so that the
   * event id is part of the stored expression.
   */
  public void addEventCode(ProcessFile processFile,String placeTransId,Event event,boolean compile)
  {
    String textToAdd, pnmlName,petriNetName;
    int startPos;

    if(processFile==null)
    {
      pnmlName=CrearGui.getDataLayer().getURI();

      startPos=pnmlName.lastIndexOf(System.getProperty("file.separator"));
      petriNetName = pnmlName.substring(startPos+1,pnmlName.lastIndexOf('.'));

      Debug.print("Adding new Event code to "+placeTransId+" in "+petriNetName);
      processFile = new ProcessFile(petriNetName,placeTransId,"EvaluateTextEditorCode");
    }

    textToAdd=event.generateEvaluateCode(null,"\t");
    processFile.appendText(textToAdd);

    textToAdd=event.generateInitCode(null,"\t");

    if(textToAdd!=null)
    {
      processFile.addSubscription(textToAdd);
    }

    // Uses the event's own transition id rather than placeTransId, so the expression written is
    // always the one for the event's transition.
    changeEvalExpressionInFile(processFile,event.getPlaceTransitionId(),false);

    if(compile)
    {
      processFile.compile();
    }
  }

  /**
   * Replaces the block tagged "_CODE_EVENT_<id>" with freshly generated evaluate code, and the
   * "_INIT_CODE_EVENT_<id>" block as well when topic communication is enabled. Each replacement is
   * saved by ProcessFile before the optional compile.
   */
  public void changeEventCode(String placeTransId,Event event,boolean compile)
  {
    String pnmlName,petriNetName,textToAdd;
    int startPos;

    pnmlName=CrearGui.getDataLayer().getURI();

    startPos=pnmlName.lastIndexOf(System.getProperty("file.separator"));
    petriNetName = pnmlName.substring(startPos+1,pnmlName.lastIndexOf('.'));

    Debug.print("Changing event code to "+petriNetName);
    ProcessFile processFile = new ProcessFile(petriNetName,placeTransId,"_CODE_EVENT_"+event.id);

    textToAdd=event.generateEvaluateCode(null,"\t");
    processFile.replaceTextAndTag_saveToFile(textToAdd);

    // The init block is regenerated only in topics mode. In the other mode any existing init block
    // stays as it was.
    if(CrearGui.useTopicsComm)
    {
      textToAdd=event.generateInitCode(null,"\t");
      if(textToAdd!=null)
      {
        processFile.replaceTextAndTag_saveToFile(textToAdd,"_INIT_CODE_EVENT_"+event.id);
      }
    }
    if(compile)
    {
      processFile.compile();
    }
  }

  /**
   * Shifts every element after index one place left, leaving the old last value duplicated in the
   * final slot. Callers keep their own logical length n and reduce it themselves. For example,
   * [a,b,c] with index 0 becomes [b,c,c] with length 2. An index at or past the end only prints an
   * error.
   */
  public void removeElement(String[] array,int index)
  {
    int n=array.length;
    if(index<n)
    {
      for(int i=index;i<n-1;i++)
      {
        array[i]=array[i+1];
      }
    }
    else
    {
      System.out.println("ERROR: trying to remove an element out of array bounds");
    }
  }

  /**
   * Only "&&" and "||" count as operators, so parentheses and event ids return false. id must not
   * be null.
   */
  public boolean isOperator(String id)
  {
    if(id.equals("&&")||id.equals("||"))
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  /**
   * Deletes every occurrence of the event's id from its transition's expression, together with one
   * neighbouring operator and any parentheses that wrap it alone. For example, "E0 && ( E1 ) ||
   * E2" without E1 first loses the parentheses, then E1 and the "&&" before it, which leaves "E0
   * || E2 ". The result keeps a trailing space, and an empty result removes the transition's
   * entry.
   */
  public void removeEventFromExpression(Event evento)
  {
    String expression=null;
    String[] arrayExpr=null;
    ArrayList listExpr=null;
    int n=0;

    System.out.println("removing event form expression " +evento.id+" "+evento.name);
    expression=(String)logicalExpressions.get(evento.getPlaceTransitionId());
    if(expression!=null )
    {
      arrayExpr = expression.split("\\s+");
      listExpr=new ArrayList();

      n=arrayExpr.length;
      for(int i=0;i<n;i++)
      {
        System.out.println("element  "+i+" "+arrayExpr[i]);
        if(evento.getId().equals(arrayExpr[i]))
        {
          // Peels pairs of parentheses around a lone id, repeating for "( ( E1 ) )". The first
          // removal shifts the id to i-1 and the second drops the ")" that moved to i. The
          // decrement keeps i on the id.
          while(i>0&&i<n-1&&"(".equals(arrayExpr[i-1])&&")".equals(arrayExpr[i+1]))
          {
            removeElement(arrayExpr,i-1);
            removeElement(arrayExpr,i);
            n=n-2;
            i--;
          }

          // For the first token, the operator after it goes with it. A lone id with nothing after
          // it is simply dropped, which empties the expression.
          if(i==0)
          {
            if(n>1)
            {
              if(isOperator(arrayExpr[i+1]))
              {
                removeElement(arrayExpr,i+1);
                removeElement(arrayExpr,i);
                n=n-2;
                i--;
              }
              else
              {
                System.out.println("Removing first event: ERROR in expression");
              }
            }
            else
            {
              removeElement(arrayExpr,i);
              n--;
            }
          }
          else
          {
            // For the last token, the operator before it goes with it. If no operator is found the
            // array is left unchanged and only an error is printed.
            if(i==n-1)
            {
              if(isOperator(arrayExpr[i-1]))
              {
                removeElement(arrayExpr,i);
                removeElement(arrayExpr,i-1);
                n=n-2;
                i--;
              }
              else
              {
                System.out.println("Removing last event: ERROR in expression");
              }
            }
            else
            {
              // For a middle token the preceding operator is removed first. For example, in "E0 &&
              // E1 || E2" removing E1 gives "E0 || E2". The following operator is only used when
              // no operator precedes the id, as after an opening parenthesis.
              if(isOperator(arrayExpr[i-1]))
              {
                removeElement(arrayExpr,i);
                removeElement(arrayExpr,i-1);
                n=n-2;
                i--;
              }
              else
              {
                if(isOperator(arrayExpr[i+1]))
                {
                  removeElement(arrayExpr,i+1);
                  removeElement(arrayExpr,i);
                  n=n-2;
                  i--;
                }
                else
                {
                  System.out.println("Removing event: ERROR in expr");
                }
              }
            }
          }
        }
      }

      // Only the first n slots are valid after the shifts. The stale copies removeElement leaves
      // at the tail are ignored.
      if(n>0)
      {
        expression=arrayExpr[0]+" ";
        for(int i=1;i<n;i++)
        {
          expression+=arrayExpr[i]+" ";
        }
      }
      else
      {
        expression=null;
      }

      if(expression==null)
      {
        logicalExpressions.remove(evento.getPlaceTransitionId());
      }
      else
      {
        logicalExpressions.put(evento.getPlaceTransitionId(),expression);
      }
      Debug.print("Removing event: Transition= " + evento.getPlaceTransitionId()+" Expression= "+expression);
    }
  }

  /**
   * The order matters: the event leaves the list first, then the expression, and only then the
   * code. removeEventCode regenerates the evaluate expression from logicalExpressions, so the id
   * must already be gone from it. updateObjectFillingColor runs last so that it no longer counts
   * this event.
   */
  public void removeEvento(ProcessFile fileProcessor,Event evento,boolean compile)
  {
    System.out.println("Removing evento "+evento.name );
    eventosArray.remove(evento);
    removeEventFromExpression(evento);
    removeEventCode(fileProcessor, evento.placeTransitionId,evento,compile );
    petriNet.newSetChanged();
    petriNet.notifyObservers(evento);

    updateObjectFillingColor(evento.getPlaceTransitionId());
  }

  /**
   * Strips the event's init code and its "_CODE_EVENT_<id>" block, and rewrites the evaluate
   * expression. When the caller passes no file, a new one is opened and saved here if it is not
   * compiled. When the caller passes a file and compile is false, saving is left to the caller.
   */
  public void removeEventCode(ProcessFile processFile,String placeTransId,Event event,boolean compile)
  {
    String pnmlName,petriNetName;
    int startPos;
    boolean forceSave=false;

    Debug.print("Removing event code "+event.id);
    System.out.println("Removing event code "+event.id);

    if(processFile==null)
    {
      pnmlName=petriNet.getURI();

      startPos=pnmlName.lastIndexOf(System.getProperty("file.separator"));
      petriNetName = pnmlName.substring(startPos+1,pnmlName.lastIndexOf('.'));

      processFile = new ProcessFile(petriNetName,placeTransId,"_CODE_EVENT_"+event.id);
      forceSave = true;

    }
    processFile.removeInitCode(event.id);
    processFile.removeTextAndTag("_CODE_EVENT_"+event.id);

    changeEvalExpressionInFile(processFile, placeTransId, false);
    if(compile)
    {
      processFile.compile();
    }
    else if(forceSave)
    {
      processFile.saveToFile();
    }

  }

  /**
   * Drops the command, refreshes the view and colour, then cascades to dependents before removing
   * its own code. fileProcessor is only passed on to the cascade, because the command's code is
   * always removed through a new ProcessFile.
   */
  public void removeComando(ProcessFile fileProcessor,Command comando,boolean compile)
  {
    comandosArray.remove(comando);
    petriNet.newSetChanged();
    petriNet.notifyObservers(comando);
    updateObjectFillingColor(comando.getPlaceTransitionId());

    //Borrar eventos y comandos asociados al comando
    removeCommandDependencies(fileProcessor,comando);
    removeCommandCode(comando.placeTransitionId,comando.id,compile );
  }

  /**
   * Opens the block tagged "_CODE_COMMAND_<id>", removes it together with the command's init code,
   * and then either compiles or saves. Either way the change reaches the file.
   */
  public void removeCommandCode(String placeTransId,String commandId,boolean compile)
  {
    String pnmlName,petriNetName;
    pnmlName=petriNet.getURI();

    int startPos=pnmlName.lastIndexOf(System.getProperty("file.separator"));
    petriNetName = pnmlName.substring(startPos+1,pnmlName.lastIndexOf('.'));

    ProcessFile processFile=new ProcessFile(petriNetName,placeTransId,"_CODE_COMMAND_"+commandId);
    processFile.removeTextAndDefaultTag();
    processFile.removeInitCommandCode(commandId);
    if(compile)
      processFile.compile();
    else
      processFile.saveToFile();
  }

  /**
   * Removals are collected first and applied afterwards, because removeComando and removeEvento
   * change comandosArray and eventosArray, and changing a list while its ListIterator walks it
   * makes the iterator fail.
   */
  public void removeCommandDependencies(ProcessFile fileProcessor,Command cmd)
  {
    ListIterator li,le;
    ArrayList itemsToRemove = new ArrayList();
    String id;

    // Only a command named valneNix_dispatch_run_PN has dependents: kill commands and end-of-net
    // events whose stored run-command id equals this command's id.
    if(cmd.getName().endsWith("valneNix_dispatch_run_PN"))
    {
      id = cmd.getId();

      //remove all commands that calls this net
      li = comandosArray.listIterator();
      while(li.hasNext())
      {
        Command comando = (Command) li.next();

        if(comando.getName().equals("valneNix_dispatch_kill_PN"))
        {
          CmdStopPetriNet spn = (CmdStopPetriNet)comando;
          if(spn.idCommandRunRdP.equals(id))
          {
            itemsToRemove.add(comando);
          }
        }
      }
      li = itemsToRemove.listIterator();
      while(li.hasNext())
      {
        Command comando = (Command) li.next();
        // Each dependent is removed with compile=false, which still saves its command file through
        // removeCommandCode.
        removeComando(fileProcessor , comando, false);
        Debug.print("Removing command dependencie: " + comando.getId());
      }
      itemsToRemove.clear();

      //remove all events that calls this net
      le = eventosArray.listIterator();
      while(le.hasNext())
      {
        Event evento = (Event) le.next();
        if(evento.getName().equals("valneNix_dispatch_end_PN"))
        {
          EventEvaluateEndPN epn = (EventEvaluateEndPN)evento;
          if(epn.idCommandRunPN.equals(id))
          {
            itemsToRemove.add(evento);
          }
        }

      }
      li = itemsToRemove.listIterator();
      while(li.hasNext())
      {
        Event evento = (Event) li.next();
        removeEvento(fileProcessor, evento, false );
        Debug.print("Removing command dependencie: " + evento.getId());
      }
    }
  }

  /**
   * Removes every command attached to the given place or transition and compiles the supplied file
   * once at the end if anything changed. With a null fileProcessor nothing is compiled here, but
   * removeCommandCode still saves each command's file.
   */
  public void removeComandosDePlaceTransition(ProcessFile fileProcessor, String idInput)
  {
    ListIterator li = comandosArray.listIterator();
    String id;
    System.out.println("removeComandosDePlaceTransition");
    boolean changed=false;
    while(li.hasNext())
    {

      Command comando = (Command) li.next();
      id = comando.getPlaceTransitionId();
      if(idInput.equals(id))
      {
        System.out.println("removeComandosDePlaceTransition removing "+id);
        // The iterator removes the entry before removeComando runs, so removeComando's own list
        // removal no longer finds it and the iterator stays valid.
        li.remove();
        changed=true;
        removeComando(fileProcessor,comando, false  );
      }
    }
    if(fileProcessor!=null&&changed)
    {
      fileProcessor.compile();
    }
  }

  /**
   * Removes every event attached to the given transition. It follows the same pattern as the
   * command version: the iterator removes from the list, and removeEvento handles the expression,
   * the code and the recolouring.
   */
  public void removeEventosDeTransicion(ProcessFile fileProcessor, String idInput)
  {
    ListIterator li = eventosArray.listIterator();
    boolean changed=false;

    while(li.hasNext())
    {

      Event evento = (Event) li.next();
      if(idInput.equals(evento.placeTransitionId))
      {
        li.remove();
        changed=true;
        removeEvento(fileProcessor, evento, false );
      }
    }
    if(fileProcessor!=null&&changed)
    {
      fileProcessor.compile();
    }
  }

  /**
   * Works like addEvento with a "C" prefix: a missing or clashing id is replaced by the lowest
   * free "C<n>", for example C0 and C2 taken gives C1. No logical expression is built for
   * commands.
   */
  public void addComando(Command comando)
  {
    boolean generarId = false;
    String id = "C0";
    int num = 0;

    if(comando != null)
    {
      if(comando.getId() != null && comando.getId().length()>0)
      {
        id = comando.getId();
        for(int i = 0 ; i < comandosArray.size() ; i++)
        {
          if( ( (Command) comandosArray.get(i)).getId().equals(id))
          {
            generarId = true;
          }
        }
      }
      else
        generarId = true;
      while(generarId == true)
      {
        id = "C" + num;
        generarId = false;
        for(int i = 0 ; i < comandosArray.size() ; i++)
        {
          if( ( (Command) comandosArray.get(i)).getId().equals(id))
          {
            generarId = true;
            num++;
            break;
          }
        }
      }
      Debug.print("addComando adding command ID "+id);
      if(id != null)
        comando.setId(id);
      else
        comando.setId("Error");
      comandosArray.add(comando);

      // Timer commands are also registered in the net's timersArray. getComandos hides them, so
      // they are neither serialised by addCommandsToNET nor counted when recolouring.
      if(comando.getType().equals("Temporizador"))
        petriNet.timersArray.add(comando);

      petriNet.newSetChanged();
      petriNet.notifyObservers(comando);

      updateObjectFillingColor(comando.getPlaceTransitionId());
    }
  }

  /**
   * Appends the command's run code to the "RunTextEditorCode" block and its init code as a
   * subscription, then compiles. If the run code is null, nothing is written, the init code is
   * skipped as well, and only a warning is printed.
   */
  public void addCommandCode(String placeTransId,Command command)
  {
    String pnmlName, petriNetName;
    int startPos;

    pnmlName=CrearGui.getDataLayer().getURI();

    startPos=pnmlName.lastIndexOf(System.getProperty("file.separator"));
    petriNetName = pnmlName.substring(startPos+1,pnmlName.lastIndexOf('.'));

    Debug.print("Adding new command code to "+placeTransId+" in "+petriNetName);

    ProcessFile processFile = new ProcessFile(petriNetName,placeTransId,"RunTextEditorCode");
    String textToAdd=command.generateRunCode(null,"\t");
    if(textToAdd!=null)
    {
      processFile.appendText(textToAdd);

      textToAdd=command.generateInitCode(null,"\t");

      if(textToAdd!=null)
      {
        processFile.addSubscription(textToAdd);
      }

      processFile.compile();
    }
    else
    {
      System.out.println("WARNING: Command code is null ");
    }
  }

  /**
   * Regenerates the "_CODE_COMMAND_<id>" block and the "_INIT_CODE_COMMAND_<id>" block through
   * separate ProcessFile instances. Each is saved and compiled on its own, and a null part leaves
   * that block unchanged.
   */
  public void changeCommandCode(String placeTransId,Command command)
  {
    String pnmlName,petriNetName,textToAdd;
    int startPos;

    pnmlName = CrearGui.getDataLayer().getURI();
    startPos = pnmlName.lastIndexOf(System.getProperty("file.separator"));
    petriNetName = pnmlName.substring(startPos + 1, pnmlName.lastIndexOf('.'));

    Debug.print("Changing command code to " +  petriNetName);

    ProcessFile processFile = new ProcessFile(petriNetName, placeTransId,
                                              "_CODE_COMMAND_" + command.id);
    textToAdd = command.generateRunCode(null, "\t");
    if(textToAdd != null)
    {
      processFile.replaceTextAndTag_saveToFile(textToAdd);
      processFile.compile();
    }
    else
    {
      System.out.println("WARNING: Command code is null ");
      System.out.println("         Command code has not been changed");
    }

    processFile = new ProcessFile(petriNetName, placeTransId,
                                  "_INIT_CODE_COMMAND_" + command.id);
    textToAdd = command.generateInitCode(null,"\t");
    System.out.println(textToAdd);
    if(textToAdd != null)
    {
      processFile.replaceTextAndTag_saveToFile(textToAdd);
      processFile.compile();
    }
    else
    {
      System.out.println("WARNING: Command init code is null ");
      System.out.println("         Command init code has not been changed");
    }
  }

  /**
   * Commands that fail to parse come back as null and are skipped. Parsed ones get an id through
   * addComando, which keeps the stored id unless it clashes.
   */
  public void addCommandFromDOM(Element element)
  {
    Command c = createComando(element);
    if(c != null)
      addComando(c);
  }

  public void addEventFromDOM(Element element)
  {
    Event e = createEvento(element);
    if(e != null)
    {
      addEvento(e);
    }
  }

  /**
   * Overwrites whatever expression is stored for the transition. If its events were added earlier,
   * the saved expression replaces the "&&" chain that addEvento built. Missing attributes come
   * back from getAttribute as empty strings.
   */
  public void addLogicExprFromDOM(Element element)
  {
    String transitionId=null;
    String expression=null;

    transitionId=element.getAttribute("transitionId");
    expression=element.getAttribute("expression");

    logicalExpressions.put(transitionId, expression);
  }
  /**
   * Reads the attributes written by createGVariablesElement. Any exception, including a missing or
   * non-numeric "dimension" that makes Integer.valueOf throw, prints a warning and yields null.
   */
  public GVariable createGVariable(Element inputVariableElement)
  {
    String nombreVar = null;
    String infTipo, firstMod, secondMod, initVal, dim;
    try
    {
      nombreVar = inputVariableElement.getAttribute("nombreVar");
      boolean _esArray=Boolean.valueOf(inputVariableElement.getAttribute("esArray"));

      infTipo = inputVariableElement.getAttribute("infTipo");
      firstMod = inputVariableElement.getAttribute("firstModifier");
      secondMod = inputVariableElement.getAttribute("secondModifier");
      initVal = inputVariableElement.getAttribute("initialValue");
      dim = inputVariableElement.getAttribute("dimension");
      int _dim = Integer.valueOf(dim).intValue();

      Debug.print(firstMod + " " + secondMod + " " + infTipo + " " + nombreVar +
                  " = " + initVal);

      GVariable var = new GVariable(firstMod, secondMod, infTipo, nombreVar,
                                    initVal, _esArray);
      return var;

    }
    catch(Exception e)
    {
      String errorMsg = new String("WARNING: Could not add gvariable:\n");
      if(nombreVar != null)
        errorMsg += ("\t nombreVar="+nombreVar);
      System.err.println(errorMsg);
    }
    return null;
  }


  /**
   * Builds a command of the class named by the "type" attribute, lets it read its own data, and
   * marks its place or transition as having work assigned. An unknown type leaves command null, so
   * readDataDOM throws, the catch prints a warning, and null is returned. The same happens when
   * the id names no existing node.
   */
  public Command createComando(Element inputComandoElement)
  {
    Command command=null;
    String commandType=null;
    String placeTransId=null;

    try
    {
      commandType = inputComandoElement.getAttribute("type");
      placeTransId = inputComandoElement.getAttribute("placeTransId");

      Debug.print("Creating command: "+commandType);
      if(commandType.equals("Publish_Msg"))
      {
        command= new CmdPublishMsg(null,this);
      }else if(commandType.equals("Set_Timer"))
      {
        command = new CmdSetTimer();
      }
      else if(commandType.equals("Set_Variable"))
      {
        command = new CmdSetVariable(this);
      }
      else if(commandType.equals("Stop_PetriNet"))
      {
        command = new CmdStopPetriNet(this,null);
      }
      command.readDataDOM(inputComandoElement);
      // Ids starting with "P" are looked up as places. Every other id is looked up as a
      // transition.
      if(placeTransId.startsWith("P"))
      {
        Place place=CrearDatos.getDataLayer().getPlace(placeTransId);
        place.setTareaAsignada(true);
        place.repaint();
      }else
      {
        Transition transicion=CrearDatos.getDataLayer().getTransition(placeTransId);
        transicion.setTareaAsignada(true);
        transicion.repaint();
      }
      return command;
    }
    catch(Exception e)
    {
      String errorMsg = new String("WARNING: Could not add command:\n");
      if(placeTransId != null)
        errorMsg += (" placeTransId="+placeTransId);
      System.err.println(errorMsg);
    }
  return null;
  }

  /**
   * Same pattern as createComando, with five event types. The id is always looked up as a
   * transition, so an event attached to anything else throws and null is returned. Unlike
   * commands, the node is only repainted here, and its assigned flag is left to addEvento's
   * recolouring.
   */
  public Event createEvento(Element inputEventoElement)
  {
    String eventType = null;
    String placeTransId = null;
    Event event=null;

    try
    {
      eventType = inputEventoElement.getAttribute("type");
      placeTransId = inputEventoElement.getAttribute("placeTransId");

      Debug.print("Creating event: "+eventType);

      if(eventType.equals("Evaluate_Msg"))
      {
        event=new EventEvaluateMsg(null,this);
      }
      else if(eventType.equals("Evaluate_Timer"))
      {
        event = new EventEvaluateTimer();
      }
      else if(eventType.equals("Evaluate_WeeklyTimer"))
      {
        event = new EventEvaluateWeeklyTimer();
      }
      else if(eventType.equals("Evaluate_Variable"))
      {
        event = new EventEvaluateVariable(this);
      }
      else if(eventType.equals("Evaluate_EndPN"))
      {
        event = new EventEvaluateEndPN(null,this);
      }

      event.readDataDOM(inputEventoElement);

      Transition transicion= CrearDatos.getDataLayer().getTransition(placeTransId);
      transicion.repaint();

      return event;
    }
    catch(Exception e)
    {
      String errorMsg = new String("WARNING: Could not add Event:\n");
      if(eventType != null)
        errorMsg += (" eventType="+eventType);
      if(placeTransId != null)
        errorMsg += (" placeTransId="+placeTransId);
      System.err.println(errorMsg);

    }
    return null;
  }

  /**
   * Fills tablaDatos from a saved "tablaDatos" node. Each "fila" gives a row key ("nombre"), the
   * parametrizado and operador flags, and a typed value chosen by the "tipo" attribute of its
   * "valor" child. Nested tables recurse, and the vectors from nested calls are merged into the
   * returned vector. Each row key must already exist in tablaDatos with its ID_TIPO or TIPO_CLASE
   * set, as buscaCampos provides.
   */
  public Vector retocarTablaDatos(Node inputTablaNode, Tabla tablaDatos, int tipoDialogo)
  {
    Tabla subTablaDatos;

    String tipo, nombreVar, valorString;
    Boolean parametrizado;
    Element nodoValor, nodoDato, fila;
    Vector filas, vectorVariables = new Vector();
    int id_tipo;
    Integer operador;
    char[] array;
    byte[] arrayByte;
    short[] arrayShort;
    int[] arrayInteger;
    float[] arrayFloat;
    long[] arrayLong;
    double[] arrayDouble;
    boolean[] arrayBoolean;
    Object valor=null;
    GVariable v;

    filas = UtilidadesDOM.buscaListaSubnodos("fila", inputTablaNode);

    for(int i=0;i<filas.size();i++)
    {
      fila=(Element)filas.get(i);
      String id=fila.getAttribute("nombre");
      parametrizado=Boolean.valueOf(fila.getAttribute("parametrizado"));
      // A missing or non-numeric "operador" makes Integer.valueOf throw, and nothing here catches
      // that.
      operador=Integer.valueOf(fila.getAttribute("operador"));
      nodoValor=(Element)UtilidadesDOM.buscaSubNodo("valor", fila);
      tipo=nodoValor.getAttribute("tipo");

      valor=null;
      nodoDato=null;

      if(tipo.equals("Variables"))
      {
        nodoDato=(Element)UtilidadesDOM.buscaSubNodo("dato",nodoValor);
        nombreVar=nodoDato.getAttribute("nombreVar");
        valor=CrearGui.getDataLayer().GEDManager.getGVariable(nombreVar);
        if(valor==null)
        {
          System.out.println("WARNING: variable "+nombreVar+" not found");
        }
      }
      if(tipo.equals("dato"))
      {
        id_tipo = ( (Integer) tablaDatos.get(id, ID_TIPO)).
            intValue();
        nodoDato = (Element) UtilidadesDOM.buscaSubNodo("dato", nodoValor);
        valorString = nodoDato.getAttribute("valor");

        // The row's ID_TIPO picks the wrapper for the text value: 0 Integer, 1 Double, 2
        // Character, 3 Float, 4 Boolean, 5 Long, 6 Byte, 7 Short, 20 String. Any other code leaves
        // valor null. For example, ID_TIPO 3 with "2.5" stores Float 2.5.
        switch(id_tipo)
        {
          case 0:
            valor = Integer.valueOf(valorString);
            break;
          case 4:
            valor = Boolean.valueOf(valorString);
            break;
          case 1:
            valor = Double.valueOf(valorString);
            break;
          case 3:
            valor = Float.valueOf(valorString);
            break;
          case 6:
            valor = Byte.valueOf(valorString);
            break;
          case 7:
            valor = Short.valueOf(valorString);
            break;
          case 5:
            valor = Long.valueOf(valorString);
            break;
          case 2:
            // Only the first character is kept, and an empty "valor" throws
            // ArrayIndexOutOfBoundsException.
            valor = (Character) valorString.toCharArray()[0];
            break;
          case 20:
            valor = valorString;
            break;
          default:
            //No contemplado
            break;

        }
      }
      else if(tipo.equals("Datos"))
      {
        nodoDato=(Element)UtilidadesDOM.buscaSubNodo("tablaDatos",nodoValor);
        TypeClass obj = (TypeClass)tablaDatos.get(id, TIPO_CLASE);
        // The sub-table's layout comes from the field's class through buscaCampos and is then
        // filled recursively from the nested node.
        subTablaDatos=InspectorMensajes.buscaCampos(obj, tipoDialogo);
        Iterator it = retocarTablaDatos(nodoDato, subTablaDatos, tipoDialogo).listIterator();
        while(it.hasNext())
        {
          vectorVariables.add(it.next());
        }
        valor=subTablaDatos;
      }
      else if(tipo.equals("DatosArray"))
      {
        nodoDato=(Element)UtilidadesDOM.buscaSubNodo("tablaDatosArray",nodoValor);
        TypeClass obj=null;
        Tabla tablaDatosArray;
        int modoDialogo=0;
        // Command dialogs use a single REF_TABLA_DATOS column per array row. Other dialogs also
        // keep condition, existence, index, logic and parenthesis columns, and operador decides
        // between primitive-array and event-array mode.
        if (tipoDialogo==COMANDO || tipoDialogo==ARRAY_COMANDOS)
        {
          modoDialogo=ARRAY_COMANDOS;
          obj=(TypeClass)tablaDatos.get(id, TIPO_CLASE);
          tablaDatosArray=new Tabla(new int[] {REF_TABLA_DATOS});
        }
        else
        {
          if (operador.intValue()==PRIMITIVO_ARRAY)
          {
            modoDialogo=PRIMITIVO_ARRAY;
            obj=(TypeClass)tablaDatos.get(id, TIPO_CLASE);
          }
          else
          {
            modoDialogo=ARRAY_EVENTOS;
            obj=(TypeClass)tablaDatos.get(id, TIPO_CLASE);
          }
          tablaDatosArray=new Tabla(new int[] {CONDICION, EXISTENCIA, INDICE, ES_INDICE, LOGICA, PARENTESIS, REF_TABLA_DATOS});
        }
        Iterator it= retocarTablaDatosArray(nodoDato, tablaDatosArray, modoDialogo, obj).listIterator();
        while(it.hasNext())
        {
          vectorVariables.add(it.next());
        }
        valor=tablaDatosArray;
      }else if(tipo.equals("Variables"))
      {
        nodoDato=(Element)UtilidadesDOM.buscaSubNodo("dato",nodoValor);
        nombreVar=nodoDato.getAttribute("nombreVar");
        v=getGVariable(nombreVar);
        if(v!=null)
        {
          valor=v;
        }
        else
        {
          // Unlike the lookup at the top of the loop, a missing variable here shows an error
          // dialog. Loading continues with a null value.
          JOptionPane.showMessageDialog(CrearGui.getGuiFrame(),
                              "WARNING: Non valid variable. You need to define it",
                              "ERROR", JOptionPane.ERROR_MESSAGE);
        }
      }
      else if(tipo.equals("arrayChar"))
      {
        // Each "dato" child gives one element. The array length equals the number of children, and
        // char entries keep only the first character of "valor".
        Vector nodos=UtilidadesDOM.buscaListaSubnodos("dato", nodoValor);
        array=new char[nodos.size()];
        for(int j=0;j<nodos.size();j++)
        {
          nodoDato=(Element)nodos.get(j);
          array[j]=Character.valueOf(nodoDato.getAttribute("valor").toCharArray()[0]);
        }
        valor=array;
      }
      else if(tipo.equals("arrayByte"))
      {
        Vector nodos=UtilidadesDOM.buscaListaSubnodos("dato", nodoValor);
        arrayByte=new byte[nodos.size()];
        for(int j=0;j<nodos.size();j++)
        {
          nodoDato=(Element)nodos.get(j);
          arrayByte[j]=Byte.parseByte(nodoDato.getAttribute("valor"));
        }
        valor= arrayByte;
      }
      else if(tipo.equals("arrayShort"))
      {
        Vector nodos=UtilidadesDOM.buscaListaSubnodos("dato", nodoValor);
        arrayShort=new short[nodos.size()];
        for(int j=0;j<nodos.size();j++)
        {
          nodoDato=(Element)nodos.get(j);
          arrayShort[j]=Short.parseShort(nodoDato.getAttribute("valor"));
        }
        valor= arrayShort;
      }
      else if(tipo.equals("arrayInt"))
      {
        Vector nodos=UtilidadesDOM.buscaListaSubnodos("dato", nodoValor);
        arrayInteger=new int[nodos.size()];
        for(int j=0;j<nodos.size();j++)
        {
          nodoDato=(Element)nodos.get(j);
          arrayInteger[j]=Integer.parseInt(nodoDato.getAttribute("valor"));
        }
        valor= arrayInteger;
      }
      else if(tipo.equals("arrayDouble"))
      {
        Vector nodos=UtilidadesDOM.buscaListaSubnodos("dato", nodoValor);
        arrayDouble=new double[nodos.size()];
        for(int j=0;j<nodos.size();j++)
        {
          nodoDato=(Element)nodos.get(j);
          arrayDouble[j]=Double.parseDouble(nodoDato.getAttribute("valor"));
        }
        valor= arrayDouble;
      }
      else if(tipo.equals("arrayLong"))
      {
        Vector nodos=UtilidadesDOM.buscaListaSubnodos("dato", nodoValor);
        arrayLong=new long[nodos.size()];
        for(int j=0;j<nodos.size();j++)
        {
          nodoDato=(Element)nodos.get(j);
          arrayLong[j]=Long.parseLong(nodoDato.getAttribute("valor"));
        }
        valor= arrayLong;
      }
      else if(tipo.equals("arrayFloat"))
      {
        Vector nodos=UtilidadesDOM.buscaListaSubnodos("dato", nodoValor);
        arrayFloat=new float[nodos.size()];
        for(int j=0;j<nodos.size();j++)
        {
          nodoDato=(Element)nodos.get(j);
          arrayFloat[j]=Float.parseFloat(nodoDato.getAttribute("valor"));
        }
        valor= arrayFloat;
      }
      else if(tipo.equals("arrayBoolean"))
      {
        Vector nodos=UtilidadesDOM.buscaListaSubnodos("dato", nodoValor);
        arrayBoolean=new boolean[nodos.size()];
        for(int j=0;j<nodos.size();j++)
        {
          nodoDato=(Element)nodos.get(j);
          arrayBoolean[j]=Boolean.parseBoolean(nodoDato.getAttribute("valor"));
        }
        valor= arrayBoolean;
      }
      else
      {
        System.out.println("Error tipo asignado no encontrado en DataLayer");
      }

      // Overwrites the three columns of the row with key id, leaving other columns such as ID_TIPO
      // as they were.
      int[] col={PARAMETRIZADO,OPERADOR,VALOR};
      Object[] valores={parametrizado,operador,valor};
      tablaDatos.set(id,col,valores);
    }
    return vectorVariables;
  }

  /**
   * Fills an array table from a "tablaDatosArray" node. Each row key is an Integer index, and each
   * row gets its own sub-table from buscaCampos(objMensaje, tipoDialogo), filled by
   * retocarTablaDatos. A non-numeric "nombre" throws.
   */
  public Vector retocarTablaDatosArray(Node inputTablaNodo,Tabla tablaDatosArray,int tipoDialogo,TypeClass objMensaje)
  {
    Element fila;
    Integer id, condicion=null,existencia=null,indice=null,logica=null,parentesis=null;
    Boolean es_indice=null;
    Element nodoDatos;

    Vector filas, vectorVariables = new Vector();
    Tabla tablaDatos=null;

    filas = UtilidadesDOM.buscaListaSubnodos("fila", inputTablaNodo);

    for(int i=0;i<filas.size();i++)
    {
      // Reset on every row so that command rows, which carry no such attributes, never reuse the
      // previous row's values.
      condicion=null;
      existencia=null;
      indice=null;
      es_indice=null;
      logica=null;
      parentesis=null;


      fila=(Element)filas.get(i);
      id=Integer.valueOf(fila.getAttribute("nombre"));
      if (tipoDialogo!=COMANDO && tipoDialogo!=ARRAY_COMANDOS)
      {
        condicion=Integer.valueOf(fila.getAttribute("condicion"));
        existencia=Integer.valueOf(fila.getAttribute("existencia"));
        indice=Integer.valueOf(fila.getAttribute("indice"));
        es_indice=Boolean.valueOf(fila.getAttribute("es_indice"));
        logica=Integer.valueOf(fila.getAttribute("logica"));
        parentesis=Integer.valueOf(fila.getAttribute("parentesis"));
      }

      nodoDatos=(Element)UtilidadesDOM.buscaSubNodo("tablaDatos",fila);
      tablaDatos=InspectorMensajes.buscaCampos(objMensaje, tipoDialogo);
      Iterator it2 = retocarTablaDatos(nodoDatos, tablaDatos, tipoDialogo).listIterator();
      while(it2.hasNext())
      {
        vectorVariables.add(it2.next());
      }

      if (tipoDialogo!=COMANDO && tipoDialogo!=ARRAY_COMANDOS)
      {
        // Column order here differs from the one used to create the Tabla in retocarTablaDatos.
        // Values are paired with keys position by position, so each value still lands in its named
        // column.
        int[] col=new int[]{CONDICION, EXISTENCIA, INDICE, ES_INDICE, LOGICA, REF_TABLA_DATOS, PARENTESIS};
        Object[]valores=new Object[]{condicion, existencia, indice, es_indice, logica, tablaDatos,parentesis};
        tablaDatosArray.set(id, col, valores);
      }
      else
      {
        tablaDatosArray.set(id, REF_TABLA_DATOS, tablaDatos);
      }

    }
    return vectorVariables;
  }
  /**
   * Crea un elemento DOM de la matriz de datos recibida como parámetro.
   *
   * @param varInput GVariable
   * @return org.w3c.dom.Element
   */
  private Element createGVariablesElement(GVariable varInput,Document document)
  {
    // document must not be null when varInput is non-null, since the attributes are set on
    // varElement.
    Element varElement = null;
    if(document != null)
    {
      varElement = document.createElement("variable");
    }
    if(varInput != null)
    {
      // The attribute names must match those read by createGVariable. The "dimension" attribute is
      // written from size and must be numeric for reloading to succeed.
      String nombreVarInput = varInput.name,
          esArrayInput = String.valueOf(varInput.isArray),
          infTipoInput = varInput.type, firstModifier = varInput.modifier1,
          secondModifier = varInput.modifier2, initialValue = varInput.initialValue,
          dimension = String.valueOf(varInput.size);

      varElement.setAttribute("nombreVar", nombreVarInput);
      varElement.setAttribute("esArray", esArrayInput);
      varElement.setAttribute("infTipo", infTipoInput);
      varElement.setAttribute("firstModifier", firstModifier);
      varElement.setAttribute("secondModifier", secondModifier);
      varElement.setAttribute("initialValue", initialValue);
      varElement.setAttribute("dimension", dimension);
    }
    return varElement;
  }

  /**
   * Crea un elemento DOM del evento recibido como parámetro.
   *
   * @param eventoInput evento
   * @return org.w3c.dom.Element
   */
  private Element createEventoElement(Event eventoInput,Document document)
  {
    return eventoInput.getDOMElement(document);
  }

  /**
   * Crea un elemento DOM del comando recibido como parámetro.
   *
   * @param comandoInput comando
   * @return org.w3c.dom.Element
   */
  private Element createComandoElement(Command comandoInput,Document document)
  {
    // Any exception from the command's serialisation is printed and turned into a null element.
    try
    {
      Element el;
      el = comandoInput.getDOMElement(document);
      return el;
    }
    catch(Exception e)
    {
      e.printStackTrace();
      return null;
    }

  }

  /**
   * Writes one "fila" per row that has a non-null VALOR, which is the inverse of
   * retocarTablaDatos: primitive arrays or ID_TIPO 22 become "DatosArray", parametrised rows
   * become "Variables" with the variable name, 21 becomes a nested "Datos" table, array codes
   * become one "dato" per element, and everything else becomes a single "dato". Rows with a null
   * value are left out entirely.
   */
  public Element createTablaDatosElement(Tabla tablaInput, Document document)
  {
    String clave;
    Element tablaElement = null, filaElement, datoElement, valorElement;
    Enumeration claves;
    Object param, oper, id_tip;
    double[] datoTablaDouble;
    float[] datoTablaFloat;
    int i, id_tipo, operador;
    int[] datoTablaInt;
    char[] datoTablaChar;
    byte[] datoTablaByte;
    short[] datoTablaShort;
    long[] datoTablaLong;
    boolean[] datoTablaBoolean;

    boolean p;

    if(document != null)
    {
      tablaElement = document.createElement("tablaDatos");
    }
    if(tablaInput != null)
    {
      claves = tablaInput.keys();
      while(claves.hasMoreElements())
      {
        clave = claves.nextElement().toString();
        if(tablaInput.get(clave, VALOR) != null)
        {
          filaElement = document.createElement("fila");
          param = tablaInput.get(clave, PARAMETRIZADO);
          oper = tablaInput.get(clave, OPERADOR);
          id_tip = tablaInput.get(clave, ID_TIPO);
          // A row with a value but no PARAMETRIZADO flag abandons the whole table and returns
          // null, not a partial element.
          if(param == null)
          {
            System.out.println("WARNING: createTablaDatosElement error en fila");
            System.out.println("         posible error: se ha cambiado el mensaje");
            return null;
          }
          p = ( (Boolean) param).booleanValue();
          operador = ( (Integer) oper).intValue();
          id_tipo = ( (Integer) id_tip).intValue();
          filaElement.setAttribute("nombre", clave);
          filaElement.setAttribute("operador", String.valueOf(operador));
          filaElement.setAttribute("parametrizado", String.valueOf(p));
          valorElement = document.createElement("valor");
          if( (operador == PRIMITIVO_ARRAY) || (id_tipo == 22))
          {
            valorElement.appendChild(createTablaDatosArrayElement( (Tabla)
                tablaInput.get(clave, VALOR), document));
            valorElement.setAttribute("tipo", "DatosArray");
          }
          else
          {
            // A parametrised row's VALOR must be a GVariable, since only its name is saved and the
            // value is looked up again on load.
            if(p) // parametrizado
            {
              valorElement.setAttribute("tipo", "Variables");
              datoElement = document.createElement("dato");
              datoElement.setAttribute("nombreVar",
                                       ( (GVariable) tablaInput.get(clave,
                  VALOR)).name);
              valorElement.appendChild(datoElement);
            }
            else
            {
              // Each case's tipo string must match a branch in retocarTablaDatos. For example,
              // ID_TIPO 10 holding {1,2} is saved as tipo "arrayInt" with two "dato" children
              // whose "valor" is "1" and "2".
              switch(id_tipo)
              {
                case 21:
                  valorElement.appendChild(createTablaDatosElement( (Tabla)
                      tablaInput.get(clave, VALOR), document));
                  valorElement.setAttribute("tipo", "Datos");
                  break;
                case 10:
                  valorElement.setAttribute("tipo", "arrayInt");
                  datoTablaInt = (int[]) tablaInput.get(clave, VALOR);
                  for(i = 0; i < datoTablaInt.length; i++)
                  {
                    datoElement = document.createElement("dato");
                    datoElement.setAttribute("valor",
                                             String.valueOf(datoTablaInt[i]));
                    valorElement.appendChild(datoElement);
                  }
                  break;
                case 17:
                  valorElement.setAttribute("tipo", "arrayByte");
                  datoTablaByte = (byte[]) tablaInput.get(clave, VALOR);
                  for(i = 0; i < datoTablaByte.length; i++)
                  {
                    datoElement = document.createElement("dato");
                    datoElement.setAttribute("valor",
                                             String.valueOf(datoTablaByte[i]));
                    valorElement.appendChild(datoElement);
                  }
                  break;
                case 18:
                  valorElement.setAttribute("tipo", "arrayShort");
                  datoTablaShort = (short[]) tablaInput.get(clave, VALOR);
                  for(i = 0; i < datoTablaShort.length; i++)
                  {
                    datoElement = document.createElement("dato");
                    datoElement.setAttribute("valor",
                                             String.valueOf(datoTablaShort[i]));
                    valorElement.appendChild(datoElement);
                  }
                  break;
                case 12:
                  valorElement.setAttribute("tipo", "arrayChar");
                  datoTablaChar = (char[]) tablaInput.get(clave, VALOR);
                  for(i = 0; i < datoTablaChar.length; i++)
                  {
                    datoElement = document.createElement("dato");
                    datoElement.setAttribute("valor",
                                             String.valueOf(datoTablaChar[i]));
                    valorElement.appendChild(datoElement);
                  }
                  break;
                case 15:
                  valorElement.setAttribute("tipo", "arrayLong");
                  datoTablaLong = (long[]) tablaInput.get(clave, VALOR);
                  for(i = 0; i < datoTablaLong.length; i++)
                  {
                    datoElement = document.createElement("dato");
                    datoElement.setAttribute("valor",
                                             String.valueOf(datoTablaLong[i]));
                    valorElement.appendChild(datoElement);
                  }
                  break;
                case 13:
                  valorElement.setAttribute("tipo", "arrayFloat");
                  datoTablaFloat = (float[]) tablaInput.get(clave, VALOR);
                  for(i = 0; i < datoTablaFloat.length; i++)
                  {
                    datoElement = document.createElement("dato");
                    datoElement.setAttribute("valor",
                                             String.valueOf(datoTablaFloat[i]));
                    valorElement.appendChild(datoElement);
                  }
                  break;
                case 11:
                  valorElement.setAttribute("tipo", "arrayDouble");
                  datoTablaDouble = (double[]) tablaInput.get(clave, VALOR);
                  for(i = 0; i < datoTablaDouble.length; i++)
                  {
                    datoElement = document.createElement("dato");
                    datoElement.setAttribute("valor",
                                             String.valueOf(datoTablaDouble[i]));
                    valorElement.appendChild(datoElement);
                  }
                  break;
                case 14:
                  valorElement.setAttribute("tipo", "arrayBoolean");
                  datoTablaBoolean = (boolean[]) tablaInput.get(clave, VALOR);
                  for(i = 0; i < datoTablaBoolean.length; i++)
                  {
                    datoElement = document.createElement("dato");
                    datoElement.setAttribute("valor",
                                             String.valueOf(datoTablaBoolean[i]));
                    valorElement.appendChild(datoElement);
                  }
                  break;
                // String.valueOf writes the wrapper's text, for example Boolean true gives "true".
                // That is the form the matching valueOf call in retocarTablaDatos parses back.
                default:
                    valorElement.setAttribute("tipo", "dato");
                    datoElement = document.createElement("dato");
                    datoElement.setAttribute("valor",
                                             String.valueOf(tablaInput.get(clave,
                        VALOR)));
                    valorElement.appendChild(datoElement);            }
            }
          }
          filaElement.appendChild(valorElement);
          tablaElement.appendChild(filaElement);
        }
      }
    }
    return tablaElement;
  }

  /**
   * Writes one "fila" per Integer key that has a sub-table, with the key as "nombre" and the
   * sub-table nested. document must be non-null whenever rows exist.
   */
  private Element createTablaDatosArrayElement(Tabla tablaInput, Document document)
  {
    Integer clave;
    Enumeration claves;
    Element tablaElement = null, filaElement;
    String condicion, existencia, indice, es_indice, logica,parentesis;

    if(document != null)
    {
      tablaElement = document.createElement("tablaDatosArray");
    }
    if(tablaInput != null)
    {
      claves = tablaInput.keys();
      while(claves.hasMoreElements())
      {
        clave = (Integer) claves.nextElement();
        if(tablaInput.get(clave, REF_TABLA_DATOS) != null)
        {
          filaElement = document.createElement("fila");
          // When tablaInput.n exceeds 1, the six condition and logic attributes are written as
          // well. retocarTablaDatosArray reads them for every dialog type other than command ones.
          if (tablaInput.n>1)
          {
            condicion = String.valueOf(tablaInput.get(clave,
                CONDICION));
            existencia = String.valueOf(tablaInput.get(clave,
                EXISTENCIA));
            indice = String.valueOf(tablaInput.get(clave,
                INDICE));
            es_indice = String.valueOf(tablaInput.get(clave,
                ES_INDICE));
            logica = String.valueOf(tablaInput.get(clave,
                LOGICA));
            parentesis = String.valueOf(tablaInput.get(clave,
                PARENTESIS));

            filaElement.setAttribute("condicion", condicion);
            filaElement.setAttribute("existencia", existencia);
            filaElement.setAttribute("indice", indice);
            filaElement.setAttribute("es_indice", es_indice);
            filaElement.setAttribute("logica", logica);
            filaElement.setAttribute("parentesis",parentesis);
          }
          filaElement.setAttribute("nombre", clave.toString());
          filaElement.appendChild(createTablaDatosElement( (Tabla)
                                                          tablaInput.get(clave,
              REF_TABLA_DATOS), document));
          tablaElement.appendChild(filaElement);
        }
      }
    }
    return tablaElement;
  }

  /**
   * Clears events, commands, variables, the event tables and the expressions by building new
   * collections. Lists handed out earlier by the getters keep their old contents.
   */
  public void emptyPNML()
  {
    eventosArray = null;
    comandosArray = null;
    initializeMatrixes();
  }

  //getters

  public Event[] getEventos()
  {

    // Returns a snapshot array, so callers can iterate it while the underlying list is changed.
    Event[] returnArray = new Event[eventosArray.size()];
    for(int i = 0 ; i < eventosArray.size() ; i++)
    {

      returnArray[i] = (Event) eventosArray.get(i);
    }
    return returnArray;
  }

  /**
   * Returns the first event with that id, or null. Every stored event must have a non-null id,
   * which addEvento ensures.
   */
  public Event getEvent(String eventId)
  {
    for(int i=0;i<eventosArray.size();i++)
    {
      if(((Event)eventosArray.get(i)).getId().equals(eventId))
      {
        return (Event) eventosArray.get(i);
      }
    }
    return null;
  }

  /**
   * Returns every command except "Temporizador" ones, in reverse list order. Non-timer commands
   * are written from the end of the array backwards and the filled tail is copied out. For
   * example, [A(timer), B, C] gives slots 2=B and 1=C, then copyOfRange(1,3) gives [C, B].
   */
  public Command [] getComandos()
  {
    int longitud=comandosArray.size();

    Command[] returnArray = new Command[longitud];
    for(int i = 0 ; i < comandosArray.size() ; i++)
    {
      if(!((Command)comandosArray.get(i)).getType().equals("Temporizador"))
      {
        longitud--;
        returnArray[longitud] = (Command) comandosArray.get(i);
      }
    }
    return Arrays.copyOfRange(returnArray, longitud, returnArray.length);
  }

  public GVariable[] getGVariables()
  {

    GVariable[] returnArray = new GVariable[gvariablesArray.size()];
    for(int i = 0 ; i < gvariablesArray.size() ; i++)
    {

      returnArray[i] = (GVariable) gvariablesArray.get(i);
    }
    return returnArray;
  }

  /**
   * Replaces the stored variable with the same name in place and keeps its position. It returns
   * false if none matches, and adds nothing in that case.
   */
  public boolean changeGVariable(GVariable var)
  {
    if(gvariablesArray != null && var.name != null)
    {
      for(int i = 0 ; i < gvariablesArray.size() ; i++)
      {

        if(var.name.equals( ( (GVariable) gvariablesArray.get(i)).name))
        {
          gvariablesArray.set(i,var);
          return true;
        }
      }
    }
    return false;

  }

  /**
   * Uniqueness is by name only. var must not be null, since var.name is read before the lookup.
   */
  public boolean addGVariable(GVariable var)
  {
    if(getGVariable(var.name)==null)
    {
      gvariablesArray.add(var);
      return true;
    }
    return false;
  }

  /**
   * Opens the "GlobalVarsTextEditorCode" block in the net's directory under the given project and
   * compiles it. pnPath is everything before the last separator, and "" if there is none, because
   * Math.max turns -1 into 0. It always returns true.
   */
  public boolean initGlobalVars(String projectPathAndName)
  {
    String pnmlName, petriNetName;
    int startPos;

    pnmlName = CrearGui.getDataLayer().getURI();
    startPos = pnmlName.lastIndexOf(System.getProperty("file.separator"));
    petriNetName = pnmlName.substring(startPos + 1, pnmlName.lastIndexOf('.'));

    Debug.print("initializing Global Variables to " +  petriNetName);

    String pnPath = pnmlName.substring(0, Math.max(startPos, 0));
    ProcessFile processFile = new ProcessFile(petriNetName, "GlobalVars",
                                              "GlobalVarsTextEditorCode", pnPath,projectPathAndName);
    processFile.compile();

    return true;

  }

  /**
   * Appends a declaration wrapped in "//#Start_VARDEF_<name>" and "//#End_VARDEF_<name>" markers.
   * changeGVariableCode and removeGVariableCode address the block through the tag
   * "_VARDEF_<name>". For example, public static int count with initial value 5 gives
   * "\n//#Start_VARDEF_count\n\tpublic static int count = 5;\n//#End_VARDEF_count\n".
   */
  public boolean addGVariableCode(GVariable variable)
  {
    String textToAdd, pnmlName, petriNetName;
    int startPos;

    pnmlName=CrearGui.getDataLayer().getURI();

    startPos=pnmlName.lastIndexOf(System.getProperty("file.separator"));
    petriNetName = pnmlName.substring(startPos + 1, pnmlName.lastIndexOf('.'));
    Debug.print("Adding new variable to " +  petriNetName);

    ProcessFile processFile = new ProcessFile(petriNetName, "GlobalVars",
                                              "GlobalVarsTextEditorCode");
    textToAdd = new String("\n//#Start_VARDEF_" + variable.name + "\n\t");
    if(variable.modifier1 != null)
      textToAdd += (variable.modifier1 + " ");
    if(variable.modifier2 != null)
      textToAdd += (variable.modifier2 + " ");
    textToAdd += (variable.type + " " + variable.name);
    if(variable.initialValue != null)
    {
      // Any type containing "String" gets its initial value wrapped in a quoted new String(...).
      // Other types paste the value verbatim, so it must already be valid Java for that type.
      if(variable.type.contains("String"))
        textToAdd += (" = new String(\"" + variable.initialValue + "\")");
      else
        textToAdd += (" = " + variable.initialValue);
    }
    textToAdd += ";\n//#End_VARDEF_" + variable.name + "\n";
    processFile.appendText(textToAdd);

    processFile.compile();
    return true;

  }

  /**
   * Builds the same marked declaration as addGVariableCode and replaces the existing
   * "_VARDEF_<name>" block with it, markers included. The text must stay identical in form so that
   * later edits still find the block.
   */
  public boolean changeGVariableCode(GVariable variable)
  {
    String pnmlName, petriNetName, textToAdd;
    int startPos;

    pnmlName = CrearGui.getDataLayer().getURI();
    startPos = pnmlName.lastIndexOf(System.getProperty("file.separator"));
    petriNetName = pnmlName.substring(startPos + 1, pnmlName.lastIndexOf('.'));

    ProcessFile processFile = new ProcessFile(petriNetName, "GlobalVars",
                                              "_VARDEF_" + variable.name);
    textToAdd = new String("\n//#Start_VARDEF_" + variable.name + "\n\t");

    if(variable.modifier1 != null)
      textToAdd += (variable.modifier1 + " ");
    if(variable.modifier2 != null)
      textToAdd += (variable.modifier2 + " ");
    textToAdd += (variable.type + " " + variable.name);

    if(variable.initialValue != null)
    {
      if(variable.type.contains("String"))
        textToAdd += (" = new String(\"" + variable.initialValue + "\")");
      else
        textToAdd += (" = " + variable.initialValue);
    }
    textToAdd += ";\n//#End_VARDEF_" + variable.name + "\n";

    processFile.replaceTextAndTag_saveToFile(textToAdd);
    processFile.compile();

    return true;

  }

  /**
   * Removes the first variable with that name, then its dependent commands and events, then its
   * declaration block. It returns false without side effects when the name is absent or null.
   */
  public boolean removeGVariable(String nombreVar)
  {
    if(gvariablesArray != null && nombreVar != null)
    {
      for(int i = 0 ; i < gvariablesArray.size() ; i++)
      {

        if(nombreVar.equals( ( (GVariable) gvariablesArray.get(i)).name))
        {
          gvariablesArray.remove(i);
          removeVarDependencies(nombreVar);
          removeGVariableCode(nombreVar);
          return true;
        }
      }
    }
    return false;
  }

  public boolean removeGVariableCode(String nombreVar)
  {
    String pnmlName, petriNetName;
    int startPos;
    pnmlName = petriNet.getURI();
    startPos = pnmlName.lastIndexOf(System.getProperty("file.separator"));
    petriNetName = pnmlName.substring(startPos + 1, pnmlName.lastIndexOf('.'));

    ProcessFile processFile = new ProcessFile(petriNetName, "GlobalVars",
                                                "_VARDEF_" + nombreVar);
    processFile.removeTextAndDefaultTag();
    processFile.compile();

    return true;

  }

  /**
   * Removes "Set_Variable" commands and "Evaluate_Variable" events whose name equals the variable
   * name. Matches are collected first because the removal methods change the lists being scanned.
   * A null file is passed, so each removal opens and saves its own files without compiling.
   */
  public void removeVarDependencies(String varName)
  {
    ListIterator li, le;
    ArrayList itemsToRemove = new ArrayList();

    //remove all commands that use this variable
    li = comandosArray.listIterator();
    while(li.hasNext())
    {
      Command comando = (Command) li.next();
      if ( (comando.getType().equals("Set_Variable")) && (comando.getName().equals(varName)))
      {
        itemsToRemove.add(comando);
      }
    }
    li = itemsToRemove.listIterator();
    while(li.hasNext())
    {
      Command comando = (Command) li.next();
      removeComando(null, comando, false);
      Debug.print("Removing variable command dependencie: " + comando.getId());
    }
    itemsToRemove.clear();

    //remove all events that use this variable
    le = eventosArray.listIterator();
    while(le.hasNext())
    {
      Event evento = (Event) le.next();
      if(evento.getType().equals("Evaluate_Variable") && evento.getName().equals(varName))
      {
        itemsToRemove.add(evento);
      }

    }

    li = itemsToRemove.listIterator();
    while(li.hasNext())
    {
      Event evento = (Event) li.next();
      removeEvento(null, evento, false);
      Debug.print("Removing Variable event dependencie: " + evento.getId());
      System.out.println("Removing Variable event dependencie: ");
    }
  }

  /**
   * Same as removeVarDependencies for "Set_Timer" commands and "Evaluate_Timer" events. Here every
   * removal compiles, so the source is recompiled once per dependent.
   */
  public void removeTimerDependencies(String timerName)
  {
    ListIterator li, le;
    ArrayList itemsToRemove = new ArrayList();

    //remove all commands that use this timer
    li = comandosArray.listIterator();
    while(li.hasNext())
    {
      Command comando = (Command) li.next();
      if ( (comando.getType().equals("Set_Timer")) && (comando.getName().equals(timerName)))
      {
        itemsToRemove.add(comando);
      }
    }
    li = itemsToRemove.listIterator();
    while(li.hasNext())
    {
      Command comando = (Command) li.next();
      removeComando(null, comando, true);
      Debug.print("Removing timer dependencie: " + comando.getId());
    }
    itemsToRemove.clear();

    //remove all events that use this timer
    le = eventosArray.listIterator();
    while(le.hasNext())
    {
      Event evento = (Event) le.next();
      if(evento.getType().equals("Evaluate_Timer") && evento.getName().equals(timerName))
      {
        itemsToRemove.add(evento);
      }

    }

    li = itemsToRemove.listIterator();
    while(li.hasNext())
    {
      Event evento = (Event) li.next();
      removeEvento(null, evento, true);
      Debug.print("Removing timer dependencie: " + evento.getId());
    }
  }

  /**
   * Weekly timers are only referenced by "Evaluate_WeeklyTimer" events, so no commands are
   * scanned. Each removal compiles.
   */
  public void removeWeeklyTimerDependencies(String timerName)
  {
    ListIterator li, le;
    ArrayList itemsToRemove = new ArrayList();

    //remove all events that use this timer
    le = eventosArray.listIterator();
    while(le.hasNext())
    {
      Event evento = (Event) le.next();
      if(evento.getType().equals("Evaluate_WeeklyTimer") && evento.getName().equals(timerName))
      {
        itemsToRemove.add(evento);
      }

    }

    li = itemsToRemove.listIterator();
    while(li.hasNext())
    {
      Event evento = (Event) li.next();
      removeEvento(null, evento, true);
      Debug.print("Removing timer dependencie: " + evento.getId());
    }
  }

  /**
   * Scans the whole list without stopping, so if duplicate names ever existed the last one would
   * be returned. It returns null for a null name or no match.
   */
  public GVariable getGVariable(String nombreVar)
  {
    GVariable returnVar=null;
    if(gvariablesArray != null && nombreVar != null)
    {
      for(int i = 0 ; i < gvariablesArray.size() ; i++)
      {

        if(nombreVar.equals( ( (GVariable) gvariablesArray.get(i)).name))
        {
          returnVar=(GVariable) gvariablesArray.get(i);
        }
      }
    }
    return returnVar;
  }

  /**
   * Returns the live list, not a copy, so changes through it bypass id checks and observer
   * notification.
   */
  public ArrayList getEventosArray()
  {
    return eventosArray;
  }

  public ArrayList getComandosArray()
  {
    return comandosArray;
  }

  public ArrayList getGVariablesArray()
  {
    return gvariablesArray;
  }


  //Para tabla

  public void setColTablaTransicionesEventosValor(String idTransicion,
                                                  int col, Object dato)
  {
    // The transition must already have a table from addTablaEventosToTablaTransicionesEventos, or
    // tablaEventos is null and the call throws.
    Tabla tablaEventos = (Tabla) tablaTransicionesEventos.get(idTransicion);
    tablaEventos.setColValor(col, dato);
  }

  public void setTablaTransitionesEventos(String idTransicion, int fila,
                                          int[] claves, Object[] valores)
  {
    Tabla tablaEventos = (Tabla) tablaTransicionesEventos.get(idTransicion);
    // The row number is boxed into an Integer key, matching the Integer fila that
    // getDatoTablaTransicionesEventos takes.
    tablaEventos.set(Integer.valueOf(fila), claves, valores);
  }

  public Object getDatoTablaTransicionesEventos(String idTransicion,
                                                Integer fila, int col)
  {
    return ((Tabla)tablaTransicionesEventos.get(idTransicion)).get(fila, col);
  }

  public Tabla getTablaEventos(String idTransicion)
  {
    return (Tabla) tablaTransicionesEventos.get(idTransicion);
  }

  /**
   * Sets the "task assigned" flag of a place or transition to whether any non-timer command, or
   * for ids starting with "T" any event, is attached to it. The object is then repainted and
   * observers are notified. Callers run it after changing a list so that the count is current, and
   * an unknown id does nothing.
   */
  public void updateObjectFillingColor(String id)
  {
    Command [] comandos;
    Event [] eventos;
    PlaceTransitionObject placeTrans;
    boolean encontrado=false;

    comandos=getComandos();
    for(int i=0;i<comandos.length;i++)
    {
      if(comandos[i].getPlaceTransitionId().equals(id))
      {
        encontrado=true;
        break;
      }
    }
    // Events are only looked up for transitions. A place's flag depends on its commands alone.
    if(!encontrado&&id.startsWith("T"))
    {
      eventos=getEventos();
      for(int i=0;i<eventos.length;i++)
      {
         if(eventos[i].placeTransitionId.equals(id))
         {
           encontrado=true;
           break;
         }
      }
    }

    placeTrans=petriNet.getPlaceTransitionObject(id);
    if(placeTrans!=null)
    {
      placeTrans.setTareaAsignada(encontrado);
      placeTrans.repaint();
      petriNet.newSetChanged();
      petriNet.notifyObservers(placeTrans);
    }
  }

  /**
   * Appends one element per event, in list order, under the net element. The Event class decides
   * each element's layout, and createEvento reads it back.
   */
  public void addEventsToNET(Element NET, Document pnDOM)
  {
    Event[] eventos;
    eventos=getEventos();

    Debug.print("Creating events ");
    for(int i=0;i<eventos.length;i++)
    {
      NET.appendChild(createEventoElement(eventos[i],pnDOM));
    }
    eventos=null;
  }

  /**
   * Writes one "logicExpr" per transition with its stored expression. addLogicExprFromDOM restores
   * these by overwriting what addEvento rebuilt, so saved parentheses and "||" operators survive a
   * reload.
   */
  public void addLogicExpressionsToNET(Element NET,Document pnDOM)
  {
    Element exprElement=null;

    String clave,expression;
    Enumeration clavesTablaEventos;

    if(pnDOM != null)
    {
      clavesTablaEventos = logicalExpressions.keys();

      while(clavesTablaEventos.hasMoreElements())
      {
        clave = (String)clavesTablaEventos.nextElement();
        expression = (String)logicalExpressions.get(clave);

        exprElement = pnDOM.createElement("logicExpr");

        exprElement.setAttribute("transitionId",clave);
        exprElement.setAttribute("expression",expression);

        NET.appendChild(exprElement);

      }
    }
  }

  /**
   * Goes through getComandos, so timer commands are not written and the others come out in reverse
   * list order.
   */
  public void addCommandsToNET(Element NET,Document pnDOM)
  {
    Command[] comandos;
    comandos=getComandos();

    Debug.print("Creating commands ");
    for(int i=0;i<comandos.length;i++)
    {
      NET.appendChild(createComandoElement(comandos[i],pnDOM));
    }
    comandos=null;
  }

  /**
   * Writes one "variable" element per global variable in list order, using the attribute names
   * createGVariable reads back.
   */
  public void addVariablesToNET(Element NET,Document pnDOM)
  {
    GVariable[] variables;
    variables=getGVariables();

    Debug.print("Creating variables");
    for(int i=0;i<variables.length;i++)
    {
      NET.appendChild(createGVariablesElement(variables[i],pnDOM));
    }
    variables=null;
  }
}
