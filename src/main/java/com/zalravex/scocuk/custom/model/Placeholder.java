/*
 * Empty class that declares only the type, with no members.
 */
package com.zalravex.scocuk.custom.model;

public class Placeholder {}
