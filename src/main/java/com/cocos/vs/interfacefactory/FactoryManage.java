/*
 * Process-wide holder for the two statistics interfaces, so code can record events without knowing
 * the implementation. Both getters return null until a factory has been set.
 */
package com.cocos.vs.interfacefactory;

/**
 * The statistics factories that VsConfig.init registers.
 */
public class FactoryManage {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final FactoryManage INSTANCE = new FactoryManage();

    /**
     * Neither field is volatile; a factory set on one thread is expected to be read after
     * initialisation has finished.
     */
    private IStatisticsFactory statisticsFactory;
    private INuoStatisticsFactory nuoStatisticsFactory;

    public static FactoryManage getInstance() {
        return INSTANCE;
    }

    public void setStatisticsFactory(IStatisticsFactory statisticsFactory) {
        this.statisticsFactory = statisticsFactory;
    }

    public IStatisticsFactory getStatisticsFactory() {
        return statisticsFactory;
    }

    public void setNuoStatisticsFactory(INuoStatisticsFactory nuoStatisticsFactory) {
        this.nuoStatisticsFactory = nuoStatisticsFactory;
    }

    /**
     * May be null when no such factory is registered.
     */
    public INuoStatisticsFactory getNuoStatisticsFactory() {
        return nuoStatisticsFactory;
    }
}
