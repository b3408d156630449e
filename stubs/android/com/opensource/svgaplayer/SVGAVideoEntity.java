// Stands in for SVGAPlayer's decoded animation: a plain value, nothing is animated.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
}
