<?xml version="1.0" encoding="UTF-8"?>
<!-- The reverse of GenerateObjectList.xsl: turns an object list (objects: place, transition, arc,
     timer, weeklyTimer and copied elements) back into a net file in the net format. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="xml" indent="yes" encoding="UTF-8"/>

  <xsl:template match="/">
    <pnml>
      <net id="{objects/@net}" type="P/T net">
        <xsl:apply-templates select="objects/*"/>
      </net>
    </pnml>
  </xsl:template>

  <xsl:template match="place">
    <place id="{@id}">
      <name><value><xsl:value-of select="@id"/></value></name>
      <initialMarking><value><xsl:value-of select="@initialMarking"/></value></initialMarking>
      <finalMarking><value><xsl:value-of select="@finalMarking"/></value></finalMarking>
    </place>
  </xsl:template>

  <xsl:template match="transition">
    <transition id="{@id}">
      <name><value><xsl:value-of select="@id"/></value></name>
    </transition>
  </xsl:template>

  <xsl:template match="arc">
    <arc id="{@source} to {@target}" source="{@source}" target="{@target}">
      <inscription><value><xsl:value-of select="@weight"/></value></inscription>
    </arc>
  </xsl:template>

  <xsl:template match="weeklyTimer">
    <weeklyTimer name="{@name}">
      <xsl:for-each select="interval">
        <interval start="{@start}" end="{@end}" isInterval="{@isInterval}"
                  days="{translate(normalize-space(@days), ' ', ',')}"/>
      </xsl:for-each>
    </weeklyTimer>
  </xsl:template>

  <xsl:template match="*">
    <xsl:copy-of select="."/>
  </xsl:template>
</xsl:stylesheet>
