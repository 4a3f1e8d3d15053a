/*
 * Declares an empty package-private class with no fields, methods or behavior.
 */
package com.jaldavia.tweaks.settings;

class Placeholder {}
