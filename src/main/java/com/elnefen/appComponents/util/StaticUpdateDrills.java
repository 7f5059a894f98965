/*
 * The injected field is package-private so the generated injector in this package can assign it
 * directly.
 */
package com.elnefen.appComponents.util;

import javax.inject.Inject;

/**
 * Receives the shared DisposablesHolder from DisposableHolderComponent.
 */
public class StaticUpdateDrills {
    @Inject
    DisposablesHolder disposablesHolder;
}
