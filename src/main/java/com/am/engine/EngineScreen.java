package com.am.engine;

import com.am.component.Component;

/**
 * <p>
 * <tt>EngineScreen</tt> to komponent, który może być wyświetlany przez
 * {@link Engine} jako aktualny ekran.
 */
public interface EngineScreen extends Component {
    /**
     * Po wstawieniu EngineScreena do Engine, następuje ustanowienie referencji.
     */
    public void setEngine(Engine engine);
}
