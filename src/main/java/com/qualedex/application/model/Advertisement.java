package com.qualedex.application.model;

/**
 * A carousel advert (Advert/Carousel), with the same keys as Advert.
 */
public class Advertisement extends Advert {
}
