// Stand-in for the Baidu map SDK (not the real library): accepts what it is given and draws nothing.
package com.baidu.mapapi.map;

public class Marker extends Overlay {
}
