/*
 * Fans messaging calls out across several middleware back ends chosen at startup from a list file,
 * presenting them as one CommInterface. The constructor wraps each listed backend in an
 * MdlwInterface that tracks its connected flag and the topics and message types it carries.
 * getMessagesInfo fills each backend's type set, which registerPublisher, subscribeMsg and
 * getMessageInfo route by; publishMsg, unSubscribeMsg and cancelPublisher then route by the topics
 * recorded at registration and subscription. The publish, subscribe, unsubscribe, register and
 * cancel calls end the process when no backend matches.
 */
package org.SymeTix.GDGP.dispatch;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

import org.SymeTix.valneNix.messages.CommInterface;
import org.SymeTix.valneNix.messages.Message;
import org.SymeTix.valneNix.messages.ModuleInfo;
import org.SymeTix.valneNix.messages.ValneNix;
import org.SymeTix.valneNix.messages.TypeClass;
import org.SymeTix.valneNixJIPC.Dispatch.JIPCInterface;
import org.SymeTix.valneNixMQTT.dispatch.MQTTInterface;
import org.SymeTix.valneNixROS1.dispatch.ROSInterface;
import org.SymeTix.valneNixROS2.dispatch.ROS2Interface;

public class GDGPInterface extends CommInterface {

  /**
   * Keyed by the names ROS1_SA, ROS2_LP, MQTT_PAHO and JIPC; a name repeated in the list file
   * replaces the earlier entry with a fresh backend, and Hashtable iteration order decides the
   * order backends are visited.
   */
  public Hashtable<String, MdlwInterface> interfaces = new Hashtable<>();

  /**
   * Static, so it is shared by every instance; disConnect clears it, which ends the dispatch loop
   * after its current pass.
   */
  private static boolean dispatchRunning = false;

  /**
   * Once non-null, returned as the ready answer of getModulesInfo.
   */
  Hashtable<String, ModuleInfo> modulesInfo = null;
  Hashtable<String, TypeClass> messagesInfo = null;

  public GDGPInterface(String[] args) {
    // here we have to choose what communication interfaces to use

    String filename = "../res/middleware_list";

    // The path is relative to the process working directory, so the list file has to sit in a res
    // folder beside that directory.
    try (BufferedReader br = new BufferedReader(new FileReader(filename))) {
      String line;

    // Read the file line by line
    while ((line = br.readLine()) != null) {
      // Remove everything after % character
      int commentIndex = line.indexOf('%');
      if (commentIndex != -1) {
        line = line.substring(0, commentIndex);
      }
      // Trim whitespace from both ends
      line = line.trim();
      // Skip empty lines
      if (line.isEmpty()) {
        continue;
      }
  

      // Matching is by substring in this order, so a line such as "ROS1_SA MQTT_PAHO" adds only
      // ROS 1; each match builds its backend at once from the same args.
      if (line.contains("ROS1_SA")) {
      System.out.println(" Adding ROS 1");
      interfaces.put("ROS1_SA", new MdlwInterface( new ROSInterface(args)) );
      }else if (line.contains("ROS2_LP")) {
      System.out.println(" Adding ROS 2");
      interfaces.put("ROS2_LP", new MdlwInterface( new ROS2Interface(args)));
      }else if (line.contains("MQTT_PAHO")) {
      System.out.println(" Adding MQTT");
      interfaces.put("MQTT_PAHO", new MdlwInterface( new MQTTInterface(args)));
      }else if (line.contains("JIPC")) {
      System.out.println(" Adding JIIPC");
      interfaces.put("JIPC", new MdlwInterface( new JIPCInterface(args)));
      }else{
      // An unknown name is reported and skipped, and reading continues with the next line.
      System.out.println(" WARNING. Middleware not found: ");
      System.out.println(line);
      }

    }


    } catch (IOException e) {
        // A missing or unreadable file only prints this, keeping whatever entries were read before
        // the error.
        System.err.println("Error reading file: " + e.getMessage());
    }

  }

  /**
   * Connects each backend not yet connected under the same module name and type; connected ones
   * are skipped, so calling this again does not reconnect them.
   */
  public int connect(String moduleName, String ModuleType) {
    CommInterface commInterface;

    for (MdlwInterface iface : interfaces.values()) {

      if (!iface.connected) {
        commInterface = iface.commInterface;
        commInterface.connect(moduleName, ModuleType);
        iface.connected = true;
      }
    }
    return 0;
  }

  /**
   * Clears the static loop flag first so a running dispatch stops, then disconnects only the
   * backends marked connected.
   */
  public int disConnect() {
    dispatchRunning = false;
    CommInterface commInterface;
    for (MdlwInterface iface : interfaces.values()) {

      if (iface.connected) {
        commInterface = iface.commInterface;
        commInterface.disConnect();
        iface.connected = false;
      }
    }
    return 0;
  }

  /**
   * Sends on every connected backend that has the topic in its published set, so one message can
   * go out on several middlewares; with none, the process exits with status 0.
   */
  public int publishMsg(String topicName, String subscriberName, String subscriberType, Message msg) {
    CommInterface commInterface;
    boolean published = false;

    for (MdlwInterface iface : interfaces.values()) {

      if (iface.connected && iface.containsTopicPub(topicName)) {
        commInterface = iface.commInterface;
        commInterface.publishMsg(topicName, subscriberName, subscriberType, msg);
        published = true;
      }
    }
    if (!published) {
      System.out.println("GDGP ERROR. No comm interface for msg type " + msg.type.className);
      System.exit(0);
    }

    return 0;
  }

  /**
   * Routes by message type rather than topic: every connected backend whose type set holds
   * serviceName gets the subscription and records the topic, which is what unSubscribeMsg later
   * looks up. With no such backend the process exits with status 1.
   */
  public int subscribeMsg(String topicName, String serviceName, String publisherName, String publisherType, int queueSize,
      ValneNix.MSG_HANDLER_TYPE handler) {
    CommInterface commInterface;
    boolean subscribed = false;

    for (MdlwInterface iface : interfaces.values()) {

      if (iface.connected && iface.containsMsgType(serviceName)) {
        commInterface = iface.commInterface;
        commInterface.subscribeMsg(topicName, serviceName, publisherName, publisherType, queueSize, handler);
        subscribed = true;
        if (!iface.containsTopicSub(topicName)) {
          iface.addTopicSub(topicName);
        }
      }
    }
    if (!subscribed) {
      System.out.println("GDGP ERROR subscribing to Msg. no comm interface for msg type " + serviceName);
      System.exit(1);
    }
    return 0;
  }

  /**
   * Removes the topic from each matching backend's set, so unsubscribing the same topic twice
   * finds no backend the second time and ends the process with status 0.
   */
  public int unSubscribeMsg(String topicName, String publisherName, String publisherType,
      ValneNix.MSG_HANDLER_TYPE handler) {
    CommInterface commInterface;
    boolean unSubscribed = false;

    for (MdlwInterface iface : interfaces.values()) {

      if (iface.connected && iface.containsTopicSub(topicName)) {
        commInterface = iface.commInterface;
        commInterface.unSubscribeMsg(topicName, publisherName, publisherType, handler);
        unSubscribed = true;
        iface.topicsSub.remove(topicName);
      }
    }
    if (!unSubscribed) {
      System.out.println("GDGP ERROR. No comm interface for topic " + topicName);
      System.exit(0);
    }
    return 0;
  }

  /**
   * Accepts the definition without forwarding it to any backend and reports success.
   */
  public int defineMsg(String serviceName, TypeClass msg) {
    return 0;
  }

  /**
   * Chooses backends by message type as subscribeMsg does and records the topic as published
   * there, which is what later lets publishMsg and cancelPublisher route it.
   */
  public int registerPublisher(String topicName, String serviceName){
    CommInterface commInterface;
    boolean reg_published = false;

    for (MdlwInterface iface : interfaces.values()) {

      if (iface.connected && iface.containsMsgType(serviceName)) {
        commInterface = iface.commInterface;
        commInterface.registerPublisher(topicName, serviceName );
        reg_published = true;
        if (!iface.containsTopicPub(topicName)) {
          iface.addTopicPub(topicName);
        }
      }
    }
    if (!reg_published) {
      System.out.println("GDGP ERROR registering as publisher Msg. no comm interface for msg type " + serviceName);
      System.exit(0);
    }
    return 0;
  }

  public int cancelPublisher(String topicName) {
    CommInterface commInterface;
    boolean cancelled = false;

    // Iterates keys rather than values because the backend name decides whether the middleware
    // call is made.
    for (String key : interfaces.keySet()) {
      MdlwInterface iface = interfaces.get(key);

      if (iface.connected && iface.containsTopicPub(topicName)) {
        commInterface = iface.commInterface;
        // ROS 1 publishers are not cancelled at the middleware
        if (!key.equals("ROS1_SA")) {
          commInterface.cancelPublisher(topicName);
        }
        cancelled = true;
        // The topic is dropped for every matching backend, ROS 1 included, so publishMsg stops
        // routing it there.
        iface.topicsPub.remove(topicName);
      }
    }
    if (!cancelled) {
      System.out.println("GDGP ERROR cancelling publisher. No comm interface for topic " + topicName);
      System.exit(0);
    }
    return 0;
  }

  /**
   * Fixed capability answers: communication is reported as broadcast only and topic based.
   */
  public boolean onlyBroadcastComm() {
    return true;
  }

  public boolean useTopicsComm() {
    return true;
  }

  /**
   * Counts connected backends first so the total wait is shared between them, then listens on each
   * in turn; with none connected the divisor stays 1 and nothing listens. The remainder of the
   * division is dropped.
   */
  public void listenWait(int time) throws Exception {
    int timeEach;
    CommInterface commInterface;
    int n_interfaces = 0;
    for (MdlwInterface iface : interfaces.values()) {
      if (iface.connected) {
        n_interfaces++;
      }
    }

    // The time is split over the connected middlewares; e.g. 100 over 3 gives 33
    // each.
    timeEach = time / Math.max(1, n_interfaces);
    for (MdlwInterface iface : interfaces.values()) {

      if (iface.connected ) {
        commInterface = iface.commInterface;
        commInterface.listenWait(timeEach);
      }
    }
  }

  /**
   * Polls each connected backend for 20 per pass until the flag is cleared; since this thread only
   * runs listenWait meanwhile, disConnect must come from another thread or from code run inside a
   * listen call. An exception from a backend ends the loop and propagates.
   */
  public void dispatch() throws Exception {

    CommInterface commInterface;
    dispatchRunning = true;
    while (dispatchRunning) {
      for (MdlwInterface iface : interfaces.values()) {
        if (iface.connected) {
          commInterface = iface.commInterface;
          commInterface.listenWait(20);
        }
      }
    }
  }

  /**
   * Queries every loaded backend, connected or not, and merges their type tables, while adding
   * each type name to that backend's own set. When two backends report the same name, putAll keeps
   * the entry of the backend iterated later, but both sets record it, so both receive routed
   * calls.
   */
  public Hashtable<String, TypeClass> getMessagesInfo() {
    if (messagesInfo != null) {
      return messagesInfo;
    }
    CommInterface commInterface;
    Hashtable<String, TypeClass> result = new Hashtable<>();
    for (String key : interfaces.keySet()) {
      commInterface = interfaces.get(key).commInterface;

      Hashtable<String, TypeClass> partial = commInterface.getMessagesInfo();
      for (String keyCommands : partial.keySet()) {
        TypeClass command = partial.get(keyCommands);
        // record the message type as handled by this middleware
        MdlwInterface mdlwIuface = interfaces.get(key);
        if( !mdlwIuface.containsMsgType(command.className) ) {
          mdlwIuface.msgTypes.add(command.className);
        }
      }

      result.putAll(partial);
    }
    return result;
  }
  
  /**
   * Returns the answer of the first backend, in map order, whose set holds the type, whether
   * connected or not; with no match it prints an error and returns null rather than exiting.
   */
  public TypeClass getMessageInfo(String serviceName){
    boolean found = false;
    CommInterface commInterface;

    for(MdlwInterface iface:interfaces.values()){
      if( iface.containsMsgType(serviceName)) {
        commInterface = iface.commInterface;
        found = true;
        return commInterface.getMessageInfo( serviceName);
      }
    }
    
    if( !found){
      System.out.println("GDGP ERROR getMessageInfo. no interface for message type "+serviceName);
    }
    return null;
  }

  /**
   * Prefixes each module name with the backend key and a slash, e.g. module planner from MQTT_PAHO
   * becomes MQTT_PAHO/planner, so equal names from different middlewares stay separate entries.
   */
  public Hashtable<String, ModuleInfo> getModulesInfo() {
    if (modulesInfo != null) {
      return modulesInfo;
    }

    CommInterface commInterface;
    Hashtable<String, ModuleInfo> result = new Hashtable<>();
    for (String key : interfaces.keySet()) {
      commInterface = interfaces.get(key).commInterface;

      Hashtable<String, ModuleInfo> partial = commInterface.getModulesInfo();
      Hashtable<String, ModuleInfo> partialModified = new Hashtable<>();
      for (String keyOriginal : partial.keySet()) {// this is to put the middleware in front
        ModuleInfo moduleInfo = partial.get(keyOriginal);
        partialModified.put(key + "/" + keyOriginal, moduleInfo);
      }
      result.putAll(partialModified);
    }

    return result;
  }

  /**
   * Lists the message types each backend has learned, as filled in by getMessagesInfo.
   */
  public void printMsgTypes2Interfaces() {
    for (Map.Entry<String, MdlwInterface> entry : interfaces.entrySet()) {
      String key = entry.getKey();
      MdlwInterface value = entry.getValue();

      System.out.println(" Interface " + key);
      for (String msgType : value.msgTypes) {
        System.out.println("\t " + msgType);
      }
    }
  }

  /**
   * Per-backend routing state: the wrapped interface, its connected flag, and sets of published
   * topics, subscribed topics and known message types; each add method returns false when the
   * entry was already present, as Set.add does.
   */
  public static class MdlwInterface {
    private final Set<String> topicsPub;
    private final Set<String> topicsSub;
    private final Set<String> msgTypes;

    public CommInterface commInterface;
    /**
     * Set by connect and cleared by disConnect; the publish, subscribe, register, cancel and
     * listen calls skip backends where it is false.
     */
    public boolean connected = false;

    public MdlwInterface(CommInterface commInterface) {
      topicsPub = new HashSet<>();
      topicsSub = new HashSet<>();
      msgTypes = new HashSet<>();
      this.commInterface = commInterface;
    }

    public boolean addTopicPub(String topic) {
      return topicsPub.add(topic);
    }

    public boolean containsTopicPub(String topic) {
      return topicsPub.contains(topic);
    }

    public boolean addTopicSub(String topic) {
      return topicsSub.add(topic);
    }

    public boolean containsTopicSub(String topic) {
      return topicsSub.contains(topic);
    }

    public boolean addMsgType(String topic) {
      return msgTypes.add(topic);
    }

    public boolean containsMsgType(String topic) {
      return msgTypes.contains(topic);
    }
  }
}
