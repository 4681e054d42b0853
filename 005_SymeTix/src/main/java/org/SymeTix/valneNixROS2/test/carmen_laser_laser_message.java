/*
 * Message type for one laser scan, registered under the metadata name carmen_laser_laser. It holds
 * the scanner configuration, range and remission readings, a timestamp and the host. All data sits
 * in public fields and the class has no methods of its own.
 */
package org.SymeTix.valneNixROS2.test;

import id.jrosmessages.Message;
import id.jrosmessages.MessageMetadata;

import java.io.Serializable;

@MessageMetadata(name="carmen_laser_laser")
public class carmen_laser_laser_message implements Message
{
		final static String NAME="carmen_laser_laser";
		
		public static class carmen_point_t implements Serializable
		{
			public double x;
			public double y;
			public double theta;
		}
		
		public static class carmen_laser_laser_config_t implements Serializable
		{
			public int laser_type;
			public double start_angle;
			public double fov;
			public double angular_resolution;
			public double maximum_range;
			public double accuracy;
			public int remission_mode;
		}
		
		public int id;
		public carmen_laser_laser_config_t config;
		/**
		 * The count fields are separate from the arrays, and nothing here keeps num_readings equal
		 * to range.length or num_remissions equal to remission.length, so whoever fills the
		 * message sets both.
		 */
		public int num_readings;
		public float [] range;
		public int num_remissions;
		public float[] remission;
		public double timestamp;
		public String host;

		
}
