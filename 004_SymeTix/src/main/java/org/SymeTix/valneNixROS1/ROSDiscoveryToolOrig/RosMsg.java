package org.SymeTix.valneNixROS1.ROSDiscoveryToolOrig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;

import org.SymeTix.valneNixROS1.rosdebug.ROSDebug;

/**
 * This class describes a ROS Message as a list of ROS Variables
 * 
 */
public class RosMsg implements Serializable {

	/** The name of this message, including the full package scope. */
	String name;

	/** MD5 Hash of the ROS message */
	String md5;

	/** List of variables/constants {@link Variable} */
	ArrayList<Variable> variables = new ArrayList<Variable>();;

	/**
	 * Creates a new ROS Message by expanding all the variables found in the output
	 * of rosmsg show
	 * 
	 * @param ROSMessageName name of this message, i.e. geometry_msgs/Vector3
	 */
	public RosMsg(String ROSMessageName) {
		this.name = ROSMessageName;

		// Unknown message types we just return a void generic message.
		if (!this.name.equals("unknown type"))
			expandVariables();
		md5 = getMD5();
		
	}
	
	private RosMsg() {
		// Only for Special message construction.
	}
	
	/**
	 * Builds a message whose nested message types are taken only from dependencies, so no extra
	 * rosmsg show runs per nested type. Returns null if any referenced type is not in that list
	 * yet.
	 */
	public static RosMsg createRosMsg(String ROSMessageName, ArrayList<RosMsg> dependencies) {
		RosMsg msg = new RosMsg();
		msg.name = ROSMessageName;
		Boolean done = true;
		if (!msg.name.equals("unknown type"))
			done = msg.expandVariables(dependencies);
		
		if (done) {
			msg.md5 = msg.getMD5();
			return msg;
		} else {
			// Unmet dependencies: the caller retries later.
			return null;
		}
	}
	
	/**
	 * Returns the instance with exactly this name from the global list when one is loaded.
	 * Otherwise it builds a new one, which runs rosmsg show for this type and for every nested
	 * type.
	 */
	public static RosMsg getROSMsg(String msg) {
    if (RosMsgList.rosMsgList!=null) {
			for (RosMsg message : RosMsgList.rosMsgList.getMsgList()) {
				if (message.getName().equals(msg)) {
					return message;
				}
			}
		}
    // TODO: Handle a not found exception
    return new RosMsg(msg);
  }
	
	/**
	 * Expand variables in this ROS Message.
	 */
	private void expandVariables() {
		String command = "rosmsg show " + name;
		Process p = null;
        String s = null;

		try {

			p = Runtime.getRuntime().exec(command);

			BufferedReader stdOut = new BufferedReader(new InputStreamReader(p.getInputStream()));
			BufferedReader stdErr = new BufferedReader(new InputStreamReader(p.getErrorStream()));

			// Stderr is read to the end before stdout. Any line on stderr ends the program with
			// exit status -1.
			if ((s = stdErr.readLine()) != null) {
				ROSDebug.d("Command \"" + command + "\" has errors: ");
				ROSDebug.d("\t" + s);
				while ((s = stdErr.readLine()) != null) {
					ROSDebug.d("\t" + s);
				}
				System.exit(-1);
			}

			while ((s = stdOut.readLine()) != null) {


				// Top-level fields are not indented and are the only ones kept. Indented lines are
				// fields of sub-messages, which the nested RosMsg expands itself. Example:
				// "geometry_msgs/Vector3 linear" gives tok ["geometry_msgs/Vector3", "linear"].
				String[] tok = s.trim().split(" ");
				if (!s.startsWith(" ")) {
					//This condition filters lines such as =/
					if (s.contains("/") && !s.contains("=/")) {
						// A "/" marks a package-scoped message type. Lines without it are
						// primitive fields or constants.
						if (!s.contains("[")) {							
							variables.add(new Variable(new RosMsg(tok[0]), tok[1]));
						} else {
							//This is for arrays and vectors.
							String[] tok2 = tok[0].split("\\[");
							Variable tempVar = new Variable(new RosMsg(tok2[0]), tok[1]);
							tempVar.setIsArray(true);
							Integer indexF = tok2[1].indexOf("]");
							// "geometry_msgs/Point[] pts" gives tok2[1] "]" and indexF 0, so the
							// array has variable length. "geometry_msgs/Point[4] c" gives "4]", so
							// vectorSize is 4.
							if (indexF != 0) {
								String number = tok2[1].substring(0, indexF);
								tempVar.setVectorSize(Integer.parseInt(number));
								tempVar.setVariableArray(false);
							} else {
								tempVar.setVariableArray(true);
							}
							variables.add(tempVar);
						}
					} else {
						// A line with a single token is skipped. Primitive types and "=value"
						// constants are parsed by the String-typed Variable constructor.
						if (tok.length > 1) {
							variables.add(new Variable(tok[0], tok[1]));
						}
					}
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (p != null) {
				p.destroy();
			}
		}

	}
	
	/**
	 * Parses the same way as expandVariables(), but never recurses. It returns false at the first
	 * unresolved type and leaves variables partly filled. An IOException also returns false.
	 */
	private boolean expandVariables(ArrayList<RosMsg> dependencies) {
		String command = "rosmsg show " + name;
		Process p = null;
        String s = null;

		try {

			p = Runtime.getRuntime().exec(command);

			BufferedReader stdOut = new BufferedReader(new InputStreamReader(p.getInputStream()));
			BufferedReader stdErr = new BufferedReader(new InputStreamReader(p.getErrorStream()));

			if ((s = stdErr.readLine()) != null) {
				ROSDebug.d("Command \"" + command + "\" has errors: ");
				ROSDebug.d("\t" + s);
				while ((s = stdErr.readLine()) != null) {
					ROSDebug.d("\t" + s);
				}
				System.exit(-1);
			}

			while ((s = stdOut.readLine()) != null) {


				String[] tok = s.trim().split(" ");
				if (!s.startsWith(" ")) {
					//This condition filters lines such as =/
					if (s.contains("/") && !s.contains("=/")) {
						if (!s.contains("[")) {							
							boolean found = false;
							RosMsg found_msg = null;
							// Match is by exact full name, for example "std_msgs/Header".
							for (RosMsg m: dependencies) {
								if(m.getName().equals(tok[0])) {
									found = true;
									found_msg = m;
									break;
								}
							}
							if(found) {
								variables.add(new Variable(found_msg, tok[1]));
							} else {
								return false;
							}
						} else {
							//This is for arrays and vectors.
							String[] tok2 = tok[0].split("\\[");
							boolean found = false;
							RosMsg found_msg = null;
							for (RosMsg m: dependencies) {
								if(m.getName().equals(tok2[0])) {
									found = true;
									found_msg = m;
									break;
								}
							}
							if(found) {
								Variable tempVar = new Variable(found_msg, tok[1]);
								tempVar.setIsArray(true);
								Integer indexF = tok2[1].indexOf("]");
								if (indexF != 0) {
									String number = tok2[1].substring(0, indexF);
									tempVar.setVectorSize(Integer.parseInt(number));
									tempVar.setVariableArray(false);
								} else {
									tempVar.setVariableArray(true);
								}
								variables.add(tempVar);
							} else {
								return false;
							}
						}
					} else {
						if (tok.length > 1) {
							variables.add(new Variable(tok[0], tok[1]));
						}
					}
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (p != null) {
				p.destroy();
			}
		}

		return true;
	}
	

	/**
	 * Prints to standard output this ROS Message and all the variables (and their
	 * types) that this contains.
	 */
	public void printMsg() {
		ROSDebug.d(name);
		for (Variable var : variables) {
			ROSDebug.d("\t" + var.getTypeName() + " " + var.getName());
			// Only RosMsg-typed variables are printed recursively. String-typed ones are
			// primitives.
			if (var.getType().getClass() == RosMsg.class) {
				((RosMsg) var.getType()).printMsg("\t", false);
			}
		}
	}

	/**
	 * Private prints a ROS Message showing nested variables as well.
	 * 
	 * @param head  The tabulation to apply to this element.
	 * @param title indicates if the name of this element must be shown.
	 */
	private void printMsg(String head, boolean title) {
		if (title)
			ROSDebug.d(name);
		for (Variable var : variables) {
			ROSDebug.d(head + "\t" + var.getTypeName() + " " + var.getName());
			if (var.getType().getClass() == RosMsg.class) {
				((RosMsg) var.getType()).printMsg(head + "\t", false);
			}
		}
	}

	/**
	 * @return name of this ROS Message, including its package scope
	 */
	public String getName() {
		return name;
	}

	/**
	 * Returns the size of this RosMsg
	 * Number of variables that this RosMsg contains
	 * 
	 * @return size of this ROS Message, as number of variables that it contains
	 */
	public int Size() {
		return variables.size();
	}

	/**
	 * Gets the variable in the position i
	 * 
	 * @param i the index of the variable you want to find
	 * @return the variable in the index requested
	 */
	public Variable getVariableAt(int i) {
		return variables.get(i);
	}

	/**
	 * @return the total count of 'String' values contained in this RosMsg.
	 *         Nested variables of type RosMsg are counted separately as well.
	 */
	public int getValueCount() {
		int count = 0;
		for (Variable var : variables) {
			// Each String-typed variable counts as one, constants included. Any other type is cast
			// to RosMsg and counted recursively. Example: a Pose made of Point(x,y,z) and
			// Quaternion(x,y,z,w) gives 7.
			if (var.getType().getClass() == String.class) {
				count++;
			} else {
				count = count + ((RosMsg) var.getType()).getValueCount();
			}
		}

		return count;
	}

	/**
	 * 
	 * @return number of variables within this ROS Message
	 */
	public int getNumOfVariables() {
		return variables.size();
	}

	/**
	 * 
	 * @return a reference to the list of Variables that this ROS Message has as a
	 *         member
	 */
	public ArrayList<Variable> getVariables() {
		return variables;
	}

	/**
	 * Get a list of String labels for each variable in this ROS Message
	 * 
	 * @return a label for each variable in this Ros Message
	 */
	public String[] getKeySet() {
		// Keys follow the order of variables, so keys[i] names getVariableAt(i).
		String[] keys = new String[variables.size()];
		Integer index = 0;
		for (Variable v : variables) {
			keys[index] = v.getName();
			index++;
		}
		return keys;
	}
	
	private String getMD5() {
		return "0";
	}
	
	public String getMd5String() {
		return md5;
	}
}
