<?xml version="1.0" encoding="UTF-8"?>
<!-- Turns a net file (pnml, see the net format) into the flat object list that the dispatcher's
     PetriNet.loadPNML reads: place (id, initialMarking, finalMarking), transition (id),
     arc (source, target, weight), timer (name), weeklyTimer (name, interval children with
     space separated days); the other elements of the net are copied unchanged. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="xml" indent="yes"/>

  <xsl:template match="/">
    <objects net="{pnml/net/@id}">
      <xsl:apply-templates select="pnml/net/*"/>
    </objects>
  </xsl:template>

  <xsl:template match="place">
    <place id="{@id}" initialMarking="{normalize-space(initialMarking/value)}"
           finalMarking="{normalize-space(finalMarking/value)}"/>
  </xsl:template>

  <xsl:template match="transition">
    <transition id="{@id}"/>
  </xsl:template>

  <xsl:template match="arc">
    <arc source="{@source}" target="{@target}" weight="{normalize-space(inscription/value)}"/>
  </xsl:template>

  <xsl:template match="timer">
    <timer name="{@name}"/>
  </xsl:template>

  <!-- each interval between line breaks: WeeklyTimersManager skips the first and last child -->
  <xsl:template match="weeklyTimer">
    <weeklyTimer name="{@name}">
      <xsl:text>&#10;</xsl:text>
      <xsl:for-each select="interval">
        <interval start="{@start}" end="{@end}" isInterval="{@isInterval}"
                  days="{normalize-space(translate(@days, ',', ' '))}"/>
        <xsl:text>&#10;</xsl:text>
      </xsl:for-each>
    </weeklyTimer>
  </xsl:template>

  <xsl:template match="*">
    <xsl:copy-of select="."/>
  </xsl:template>
</xsl:stylesheet>
