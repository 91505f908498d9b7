// Stand-in for the Cocos2d-x engine's Cocos2dxJavascriptJavaBridge: there is no JS engine here, so a
// script handed to the game is printed as "js> <script>".
package org.cocos2dx.lib;

public class Cocos2dxJavascriptJavaBridge {

    public static void evalString(String value) {
        System.out.println("js> " + value);
    }
}
