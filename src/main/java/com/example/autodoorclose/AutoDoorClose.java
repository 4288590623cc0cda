/*
 * Mod entry point: the constructor, given the mod event bus, registers two setup listeners that
 * only log, and registers the right-click handler and the level-tick handler on the game event
 * bus. Clicks on doors start or stop timers that the tick handler later uses to close doors.
 */
package com.example.autodoorclose;

import com.example.autodoorclose.event.AutoDoorCloseHandler;
import com.example.autodoorclose.event.DoorCloseTickHandler;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(AutoDoorClose.MOD_ID)
public class AutoDoorClose {
    public static final String MOD_ID = "auto_door_close";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    public AutoDoorClose(IEventBus modBus) {
        modBus.addListener(this::commonSetup);
        modBus.addListener(this::clientSetup);

        // Gameplay events are posted on NeoForge.EVENT_BUS, not the mod bus, so these handlers
        // must be registered here to fire.
        NeoForge.EVENT_BUS.addListener(AutoDoorCloseHandler::onRightClickBlock);
        NeoForge.EVENT_BUS.addListener(DoorCloseTickHandler::onLevelTick);
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        LOGGER.info("AutoDoorClose common setup");
    }

    private void clientSetup(FMLClientSetupEvent event) {
        LOGGER.info("AutoDoorClose client setup");
    }
}
