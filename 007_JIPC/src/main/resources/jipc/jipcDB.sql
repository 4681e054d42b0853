-- Schema of jipcDB, the database JCentral reads in referee mode (-r on).
-- users: who may connect; userKey is md5(password) in hex. permissions: the priority with which a
-- subscriber group gets the messages of a supplier group (JCentral asks for serviceGroup 1); with no
-- row, the subscription is refused.
CREATE DATABASE IF NOT EXISTS jipcDB;
USE jipcDB;
CREATE TABLE IF NOT EXISTS users (
  identifier INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  userName VARCHAR(255) NOT NULL,
  userType VARCHAR(255) NOT NULL,
  userKey CHAR(32) NOT NULL,
  groupIdentifier INT NOT NULL,
  UNIQUE KEY (userName, userType)
);
CREATE TABLE IF NOT EXISTS permissions (
  supplierGroup INT NOT NULL,
  subscriberGroup INT NOT NULL,
  serviceGroup INT NOT NULL,
  priority INT NOT NULL,
  PRIMARY KEY (supplierGroup, subscriberGroup, serviceGroup)
);
