// Stand-in for the Cocos2d-x engine's Cocos2dxJavascriptJavaBridge: there is no JS engine here, so a
// script handed to the game goes to `sink`, which prints it as "js> <script>".
package org.cocos2dx.lib;

import java.util.function.Consumer;

public class Cocos2dxJavascriptJavaBridge {
    public static Consumer<String> sink = script -> System.out.println("js> " + script);

    public static void evalString(String value) {
        sink.accept(value);
    }
}
